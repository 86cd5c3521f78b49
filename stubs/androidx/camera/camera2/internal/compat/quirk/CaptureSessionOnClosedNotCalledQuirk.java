package androidx.camera.camera2.internal.compat.quirk;

/** Stand-in for the camera library's quirk (served only outside Maven Central). */
public class CaptureSessionOnClosedNotCalledQuirk {
}
