/*
 * Robolectric tests that build TaskHolder and TypedHolder from different argument sets and check
 * each resulting behaviour. They cover how capture result codes map to state enums, the options
 * filled in for stream sharing, equality of resolution info, quirk lookup, and the order in which
 * a Surface and its texture are released.
 */
package unnamed;

import static org.junit.Assert.*;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.util.Size;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.TotalCaptureResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class CameraTest {

    @Test
    public void captureResultStates() {
        // One code is set per state key. The assertions fix the mapping: FLASH_STATE_PARTIAL reads
        // as FIRED, AWB SEARCHING as METERING, AF ACTIVE_SCAN as SCANNING and AE PRECAPTURE as
        // SEARCHING.
        TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.FLASH_STATE, CameraMetadata.FLASH_STATE_PARTIAL)
                .set(CaptureResult.CONTROL_AWB_STATE, CameraMetadata.CONTROL_AWB_STATE_SEARCHING)
                .set(CaptureResult.CONTROL_AF_STATE, CameraMetadata.CONTROL_AF_STATE_ACTIVE_SCAN)
                .set(CaptureResult.CONTROL_AE_STATE, CameraMetadata.CONTROL_AE_STATE_PRECAPTURE)
                .set(CaptureResult.SENSOR_TIMESTAMP, 1234L)
                .build();
        ResultTarget tag = new ResultTarget() {};
        CaptureResultView view = new TaskHolder(tag, 0, result);
        assertEquals(FlashState.FIRED, view.getFlashState());
        assertEquals(AwbState.METERING, view.getAwbState());
        assertEquals(AfState.SCANNING, view.getAfState());
        assertEquals(AeState.SEARCHING, view.getAeState());
        assertEquals(1234L, view.getSensorTimestamp());
        // The view returns the same result and tag objects it was built with.
        assertSame(result, view.getCaptureResult());
        assertSame(tag, view.getTarget());
    }

    @Test
    public void missingAndUnlistedCodesGiveUnknown() {
        CaptureResultView missing = new TaskHolder(null, 0, TotalCaptureResultBuilder.newBuilder().build());
        assertEquals(FlashState.UNKNOWN, missing.getFlashState());
        assertEquals(AwbState.UNKNOWN, missing.getAwbState());
        assertEquals(AfState.UNKNOWN, missing.getAfState());
        assertEquals(AeState.UNKNOWN, missing.getAeState());
        // A missing sensor timestamp reads as -1 rather than throwing.
        assertEquals(-1L, missing.getSensorTimestamp());
        // Here 99 is a code outside every listed state, so these checks cover the fallback to
        // UNKNOWN.
        CaptureResultView unlisted = new TaskHolder(null, 0, TotalCaptureResultBuilder.newBuilder()
                .set(CaptureResult.FLASH_STATE, 99).set(CaptureResult.CONTROL_AWB_STATE, 99)
                .set(CaptureResult.CONTROL_AF_STATE, 99).set(CaptureResult.CONTROL_AE_STATE, 99).build());
        assertEquals(FlashState.UNKNOWN, unlisted.getFlashState());
        assertEquals(AwbState.UNKNOWN, unlisted.getAwbState());
        assertEquals(AfState.UNKNOWN, unlisted.getAfState());
        assertEquals(AeState.UNKNOWN, unlisted.getAeState());
    }

    @Test
    public void streamSharingConfig() {
        MutableOptions options = new MutableOptions();
        // Building TypedHolder from empty options fills them in place with capture type
        // STREAM_SHARING, target class SharedStreamUseCase and a generated target name.
        TypedHolder holder = new TypedHolder(options);
        assertEquals(CaptureKind.STREAM_SHARING, options.retrieve(UseCaseSettings.CAPTURE_TYPE, null));
        assertEquals(SharedStreamUseCase.class, options.retrieve(TargetOptions.TARGET_CLASS, null));
        // The expected name is the class's full name, a hyphen, then 36 hex digits or hyphens,
        // which is the length of a standard UUID string.
        assertTrue(((String) options.retrieve(TargetOptions.TARGET_NAME, null))
                .matches("unnamed\\.SharedStreamUseCase-[0-9a-f-]{36}"));
        SharingConfig config = (SharingConfig) holder.getUseCaseSettings();
        // This assertion holds only if the settings read from their own copy of the options, like
        // the one ReadOnlyOptions.copyOf makes.
        options.insert(TargetOptions.TARGET_NAME, "later");
        assertNotEquals("later", config.options.retrieve(TargetOptions.TARGET_NAME, null));
        // getMutableConfig returns the very options object the holder was built with.
        assertSame(options, holder.getMutableConfig());

        // A target name set beforehand is kept, not replaced by a generated one.
        MutableOptions named = new MutableOptions();
        named.insert(TargetOptions.TARGET_NAME, "mine");
        new TypedHolder(named);
        assertEquals("mine", named.retrieve(TargetOptions.TARGET_NAME, null));
        // A preset target class other than SharedStreamUseCase makes the constructor throw
        // IllegalArgumentException.
        MutableOptions other = new MutableOptions();
        other.insert(TargetOptions.TARGET_CLASS, String.class);
        assertThrows(IllegalArgumentException.class, () -> new TypedHolder(other));
    }

    @Test
    public void resolutionInfoIsAValue() {
        // A TypedHolder built from size, crop rectangle and degrees must equal a
        // ResolutionInfoValue with the same three values and share its hash. It must differ when
        // only degrees differ.
        TypedHolder info = new TypedHolder(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        ResolutionInfoValue same = new ResolutionInfoValue(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        assertTrue(info.equals(same));
        assertEquals(same.hashCode(), info.hashCode());
        assertFalse(info.equals(new ResolutionInfoValue(new Size(640, 480), new Rect(0, 0, 640, 480), 0)));
        assertTrue(info.equals(info));
        // Equality also holds between two TypedHolders, and equals is reflexive.
        TypedHolder twin = new TypedHolder(new Size(640, 480), new Rect(0, 0, 640, 480), 90);
        assertTrue(info.equals(twin));
        assertEquals(info.hashCode(), twin.hashCode());
        assertFalse(info.equals(new TypedHolder(new Size(640, 480), new Rect(0, 0, 640, 480), 0)));
        // Size prints as width x height, so the text must contain 640x480 as well as the degrees.
        assertTrue(info.toString().contains("640x480") && info.toString().contains("90"));
    }

    @Test
    public void quirkLookup() {
        CaptureSessionOnClosedNotCalledQuirk quirk = new CaptureSessionOnClosedNotCalledQuirk();
        // target is the entry that is a CaptureSessionOnClosedNotCalledQuirk; the leading string
        // fails the class match and is passed over.
        assertSame(quirk, new TypedHolder(new QuirkSet(List.of("other", quirk))).target);
        // With no matching entry, target is null.
        assertNull(new TypedHolder(new QuirkSet(List.of("other"))).target);
    }

    @Test
    public void surfaceReleasedBeforeItsTexture() {
        // Array cells let the anonymous class write values the test reads afterwards, since
        // captured locals must be effectively final.
        Surface[] surface = new Surface[1];
        boolean[] surfaceGoneFirst = new boolean[1];
        // The overridden release records whether the Surface was already invalid when the texture
        // was released.
        SurfaceTexture texture = new SurfaceTexture(0) {
            @Override
            public void release() {
                surfaceGoneFirst[0] = !surface[0].isValid();
                super.release();
            }
        };
        surface[0] = new Surface(texture);
        TaskHolder holder = new TaskHolder(surface[0], 8, texture);
        // The flag is true only if onResult released both objects, the Surface before the texture;
        // the result argument is null here.
        holder.onResult(null);
        assertTrue(surfaceGoneFirst[0]);
        // onFailure throws IllegalStateException with exactly this message for the failure given.
        IllegalStateException e = assertThrows(IllegalStateException.class, () -> holder.onFailure(new RuntimeException("x")));
        assertEquals("Future should never fail. Did it get completed by GC?", e.getMessage());
    }

    @Test
    public void surfaceCleanupReleasesThenSignals() throws Exception {
        SurfaceOwner owner = new SurfaceOwner(new Surface(new SurfaceTexture(0)));
        boolean[] releasedWhenSignalled = new boolean[1];
        // thenRun runs when cleanupSignal completes, so it checks whether the Surface was already
        // released at that moment.
        owner.cleanupSignal.thenRun(() -> releasedWhenSignalled[0] = !owner.surface.isValid());
        new TypedHolder(owner, 0).onSurfaceCleanup();
        // isDone being true right after the call shows that onSurfaceCleanup completes the signal
        // before it returns.
        assertTrue(owner.cleanupSignal.isDone());
        assertTrue(releasedWhenSignalled[0]);
    }
}
