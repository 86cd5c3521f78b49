package unnamed;

/** Passes a resent task's reply on: its bundle on success, its failure otherwise. */
public final class ResponseContinuation implements TaskContinuation {
    /**
     * Holds no state, so one shared instance serves every task.
     */
    public static final ResponseContinuation INSTANCE = new ResponseContinuation();

    @Override
    public Object processTaskResult(Task task) throws Exception {
        if (!task.isSuccessful()) {
            // The continued task fails with this same exception.
            throw task.exception;
        }
        return task.getResult();
    }
}
