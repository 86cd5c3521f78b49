/*
 * Auto-white-balance states that CaptureResultView.getAwbState reports for a capture result.
 */
package unnamed;

public enum AwbState {
    UNKNOWN, INACTIVE, METERING, CONVERGED, LOCKED
}
