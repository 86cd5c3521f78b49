/*
 * Turns a completed Task into a value. Anything it throws fails the task made by continueWith.
 */
package unnamed;

public interface TaskContinuation {

    Object processTaskResult(Task task) throws Exception;
}
