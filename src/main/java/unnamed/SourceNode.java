package unnamed;

/** The caller's node. */
public interface SourceNode {

    /**
     * NodeCopies.copyOf returns what this gives.
     */
    SourceNode copy();
}
