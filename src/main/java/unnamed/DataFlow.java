package unnamed;

/** The stream of a store's values. */
public interface DataFlow {
}
