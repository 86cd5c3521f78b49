package unnamed;

/** The caller's resource. */
public interface ClosableResource {

    void close() throws Exception;
}
