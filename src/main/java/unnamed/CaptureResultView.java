package unnamed;

import android.hardware.camera2.CaptureResult;

/** A camera capture result read as states. */
public interface CaptureResultView {

    ResultTarget getTarget();

    FlashState getFlashState();

    long getSensorTimestamp();

    AwbState getAwbState();

    /**
     * The camera2 result that the other getters present as states.
     */
    CaptureResult getCaptureResult();

    AfState getAfState();

    AeState getAeState();
}
