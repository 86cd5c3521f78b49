package unnamed;

/** The caller's request. */
public interface SingleEntry {
}
