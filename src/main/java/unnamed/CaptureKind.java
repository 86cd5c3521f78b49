/*
 * A kind of capture, whose only constant is STREAM_SHARING.
 */
package unnamed;

public enum CaptureKind {
    STREAM_SHARING
}
