package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** An executor; INSTANCE runs tasks one at a time, in the order given, on one background daemon thread. */
public interface TaskExecutor extends Executor {

    /**
     * One thread runs every task in order; as a daemon it does not keep the JVM alive.
     */
    TaskExecutor INSTANCE = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        thread.setDaemon(true);
        // The method reference exposes only execute; the executor service itself stays out of
        // reach.
        return thread;
    })::execute;
}
