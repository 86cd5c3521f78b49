package unnamed;

/**
 * Kinds 17, 18 and 9 take the key's pending events out of the owner and hand them, with the key,
 * to the callback. Kind 8 hands an audio sink error to the dispatcher's listener.
 */
public class DispatchTask implements Runnable {
    public final Object owner;
    public final Object key;
    public final Object callback;
    public final int kind;

    public DispatchTask(Object owner, Object key, Object callback, int kind) {
        this.owner = owner;
        this.key = key;
        this.callback = callback;
        this.kind = kind;
    }

    /**
     * Puts the dispatcher in owner and the error in callback, with no key.
     */
    public DispatchTask(int kind, AudioEventDispatcher dispatcher, Exception error) {
        this(dispatcher, null, error, kind);
    }

    @Override
    public void run() {
        // Kind 8 reads owner and callback as dispatcher and error; every other kind reads them as
        // a throttle host and a Callback.
        if (kind == 8) {
            ((AudioEventDispatcher) owner).listener.onAudioSinkError((Exception) callback);
            return;
        }
        // remove rather than get, so a key's events are handed over only once; null if none were
        // pending.
        Object events = ((EventThrottleHost) owner).pendingEvents.remove(key);
        ((Callback) callback).onDispatch(key, events);
    }
}
