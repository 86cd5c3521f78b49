package unnamed;

/**
 * Tasks finish before execute returns, and their exceptions reach the caller.
 */
public final class DirectExecutors {

    /** Runs each task at once on the calling thread. */
    public static final TaskExecutor INSTANCE = Runnable::run;
}
