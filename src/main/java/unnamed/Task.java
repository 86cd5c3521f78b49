/*
 * A one-shot completion cell. setResult or setException completes it once, under the object's
 * lock. Listeners registered before completion run afterwards on the completing thread, outside
 * the lock; a listener registered later runs at once on the caller's thread. continueWith,
 * addSuccessListener and addFailureListener all build on whenDone and hand their work to an
 * executor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.concurrent.Executor;

/** A result set once: a value on success, an exception on failure. */
public class Task {
    /**
     * Written only inside finish while locked; isSuccessful and getResult read it under the same
     * lock.
     */
    public boolean complete;
    public Object result;
    public Exception exception;
    public final ArrayList<Runnable> listeners = new ArrayList<>();

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        finish(result, null);
    }

    public void setException(Exception exception) {
        finish(null, exception);
    }

    private void finish(Object result, Exception exception) {
        ArrayList<Runnable> done;
        synchronized (this) {
            Checks.checkState("Task is already complete", !complete);
            complete = true;
            this.result = result;
            this.exception = exception;
            // Copying and clearing the listeners while locked means each listener runs once.
            // Running them after the lock is released lets a listener call back into this task.
            done = new ArrayList<>(listeners);
            listeners.clear();
        }
        for (Runnable listener : done) {
            listener.run();
        }
    }

    /** Runs the listener once the task is complete, at once when it already is. */
    public void whenDone(Runnable listener) {
        synchronized (this) {
            if (!complete) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    /** A task that completes with what the continuation returns or throws. */
    public Task continueWith(Executor executor, TaskContinuation continuation) {
        Task next = new Task();
        // The continuation runs on the executor, not on whichever thread completes this task.
        whenDone(() -> executor.execute(() -> {
            Object value;
            try {
                // Any Exception the continuation throws, checked or unchecked, fails next instead
                // of reaching the executor.
                value = continuation.processTaskResult(this);
            } catch (Exception e) {
                next.setException(e);
                return;
            }
            next.setResult(value);
        }));
        return next;
    }

    /**
     * Nothing is delivered when the task fails; addFailureListener covers that case.
     */
    public void addSuccessListener(Executor executor, SuccessListener listener) {
        whenDone(() -> {
            if (exception == null) {
                executor.execute(() -> listener.onResult(result));
            }
        });
    }

    public void addFailureListener(Executor executor, SuccessListener listener) {
        whenDone(() -> {
            if (exception != null) {
                executor.execute(() -> listener.onFailure(exception));
            }
        });
    }
}
