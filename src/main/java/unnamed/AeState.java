/*
 * Auto-exposure states that CaptureResultView.getAeState reports for a capture result.
 */
package unnamed;

public enum AeState {
    UNKNOWN, INACTIVE, SEARCHING, FLASH_REQUIRED, CONVERGED, LOCKED
}
