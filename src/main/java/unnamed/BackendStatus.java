package unnamed;

/** The outcome of a backend call. */
public enum BackendStatus {
    /**
     * A backend call ends in exactly one of these three outcomes.
     */
    OK, TRANSIENT_ERROR, FATAL_ERROR
}
