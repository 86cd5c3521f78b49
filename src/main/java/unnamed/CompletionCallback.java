package unnamed;

/** A callback that a caller completes; each implementation declares its own calls. */
public interface CompletionCallback {
}
