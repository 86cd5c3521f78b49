package unnamed;

/** A use case's settings. */
public interface UseCaseSettings {
    /**
     * The stream-sharing setup sets this to CaptureKind.STREAM_SHARING.
     */
    ConfigOption CAPTURE_TYPE = new ConfigOption("captureType");
}
