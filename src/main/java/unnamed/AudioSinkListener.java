package unnamed;

/** The caller's listener. */
public interface AudioSinkListener {

    /**
     * Called by a kind 8 DispatchTask with the error it was built with.
     */
    void onAudioSinkError(Exception e);
}
