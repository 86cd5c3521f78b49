package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** An executor; INSTANCE runs tasks on background daemon threads. */
public interface TaskExecutor extends Executor {

    TaskExecutor INSTANCE = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "TaskExecutor");
        thread.setDaemon(true);
        return thread;
    })::execute;
}
