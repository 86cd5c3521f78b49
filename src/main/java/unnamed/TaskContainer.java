package unnamed;

/** Holds the store of queued tasks. */
public class TaskContainer {
    public Object registry;

    /**
     * Keeps the reference as given, typed as Object.
     */
    public TaskContainer(Object registry) {
        this.registry = registry;
    }
}
