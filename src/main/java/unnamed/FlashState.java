/*
 * Flash states that CaptureResultView.getFlashState reports for a capture result.
 */
package unnamed;

public enum FlashState {
    UNKNOWN, NONE, READY, FIRED
}
