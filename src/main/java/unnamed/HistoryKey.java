package unnamed;

/** Implemented by the caller's key enum. */
public interface HistoryKey {
}
