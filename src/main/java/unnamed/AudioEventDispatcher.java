package unnamed;

/** Hands audio events to the listener on the handler's thread. */
public class AudioEventDispatcher {
    public final Object handler;
    /**
     * A DispatchTask of kind 8 calls this listener's onAudioSinkError.
     */
    public final AudioSinkListener listener;

    public AudioEventDispatcher(Object handler, AudioSinkListener listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
