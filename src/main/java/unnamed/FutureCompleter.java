package unnamed;

import java.util.concurrent.CompletableFuture;

/** Completes its future; set and setException give false when it was already complete. */
public class FutureCompleter extends CompletableFuture<Object> {

    /**
     * Only the first completion counts; later calls change nothing.
     */
    public boolean set(Object value) {
        return complete(value);
    }

    public boolean setException(Throwable error) {
        return completeExceptionally(error);
    }
}
