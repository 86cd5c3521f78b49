package unnamed;

/** The caller's callback: a key and the events taken for it. */
public interface Callback {

    /**
     * events is what the owner held for the key, or null when nothing was pending.
     */
    void onDispatch(Object key, Object events);
}
