package unnamed;

/** The caller's client. */
public interface Client {

    /**
     * ClientTask calls this, and whatever it throws passes out of ClientTask.call.
     */
    Object handle(TaskInput input) throws Exception;

    void release();
}
