package unnamed;

import android.view.Surface;

import java.util.concurrent.CompletableFuture;

/** Holds the Surface it handed out; cleanupSignal completes once it is cleaned up. */
public class SurfaceOwner {
    public final Surface surface;
    /**
     * The tests expect cleanup to release the surface before completing this.
     */
    public final CompletableFuture<Void> cleanupSignal = new CompletableFuture<>();

    public SurfaceOwner(Surface surface) {
        this.surface = surface;
    }

    /**
     * Only releases the surface; cleanupSignal is left for the caller to complete.
     */
    public void release() {
        surface.release();
    }
}
