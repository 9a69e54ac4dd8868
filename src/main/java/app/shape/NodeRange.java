package app.shape;

import java.util.ArrayList;

/**
 * Nodes of one parent, first to last; empty when first is null.
 */
public final class NodeRange {
    public final Node first;
    public final Node last;

    public NodeRange(Node first, Node last) {
        this.first = first;
        this.last = last;
    }

    public boolean isEmpty() {
        return first == null;
    }

    /** True once the first node has left its tree. */
    public boolean isRemoved() {
        return first != null && first.parent == null;
    }

    public ArrayList<Node> getNodes() {
        ArrayList<Node> nodes = new ArrayList<>();
        for (Node node = first; node != null; node = node.getNextSibling()) {
            nodes.add(node);
            if (node == last) {
                break;
            }
        }
        return nodes;
    }
}
