package app.shape;

/**
 * A node of a Word document tree: the document, a paragraph, a run of text or a field mark.
 */
public abstract class Node {
    public CompositeNode parent;

    public abstract int getNodeType();

    /** A copy without a parent; deep also copies the children of a composite node. */
    public abstract Node cloneNode(boolean deep);

    /** The node's text; a paragraph ends with its mark '\r'. */
    public abstract String getText();

    public CompositeNode getParentNode() {
        return parent;
    }

    /** The document at the root of the tree, or null when the root is no document. */
    public Document getDocument() {
        Node node = this;
        while (node.parent != null) {
            node = node.parent;
        }
        return node instanceof Document ? (Document) node : null;
    }

    /** The next node of the same parent, or null. */
    public Node getNextSibling() {
        if (parent == null) {
            return null;
        }
        int i = parent.children.indexOf(this) + 1;
        return i < parent.children.size() ? parent.children.get(i) : null;
    }

    /** True when the node is ancestor or lies inside it. */
    public boolean matches(CompositeNode ancestor) {
        for (Node node = this; node != null; node = node.parent) {
            if (node == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** Takes the node out of its parent. */
    public void remove() {
        parent.children.remove(this);
        parent = null;
    }
}
