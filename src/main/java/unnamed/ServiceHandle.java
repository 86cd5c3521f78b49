package unnamed;

/** The caller's service handle. */
public interface ServiceHandle {
}
