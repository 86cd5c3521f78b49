/*
 * Receives a task's outcome: the result on success, or the Throwable on failure.
 */
package unnamed;

public interface SuccessListener {

    void onResult(Object result);

    void onFailure(Throwable e);
}
