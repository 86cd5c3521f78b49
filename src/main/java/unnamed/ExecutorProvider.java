/*
 * Exposes TaskExecutor.INSTANCE as one shared default Executor.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class ExecutorProvider {
    public static final Executor DEFAULT = TaskExecutor.INSTANCE;
}
