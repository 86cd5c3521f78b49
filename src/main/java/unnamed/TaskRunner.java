/*
 * Submits a ClientTask to the single-threaded TaskExecutor. It returns a Task that completes with
 * the call's value or with the Exception the call threw. Submissions run one at a time, in the
 * order submitted.
 */
package unnamed;

/** Runs tasks in the background. */
public final class TaskRunner {
    public static final TaskRunner INSTANCE = new TaskRunner();

    public static TaskRunner getInstance() {
        return INSTANCE;
    }

    public static Task submit(ClientTask clientTask) {
        Task task = new Task();
        TaskExecutor.INSTANCE.execute(() -> {
            Object result;
            try {
                result = clientTask.call();
            } catch (Exception e) {
                task.setException(e);
                return;
            }
            task.setResult(result);
        });
        return task;
    }
}
