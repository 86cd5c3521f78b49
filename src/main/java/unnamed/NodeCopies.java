/*
 * Returns whatever copy the node itself makes through its copy method.
 */
package unnamed;

public final class NodeCopies {

    public static SourceNode copyOf(SourceNode node) {
        return node.copy();
    }
}
