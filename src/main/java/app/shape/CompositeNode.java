package app.shape;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A node with children, and the attributes of its kind (paragraph attributes for a paragraph).
 */
public abstract class CompositeNode extends Node {
    public final ArrayList<Node> children = new ArrayList<>();
    public HashMap<Integer, Object> attributes = new HashMap<>();
    public HashMap<Integer, Object> extendedAttributes;
    public HashMap<Integer, Object> revisionAttributes;

    public void appendChild(Node node) {
        children.add(node);
        node.parent = this;
    }

    /** Puts node before ref, or after it when after is set. */
    public void insertNode(Node node, Node ref, boolean after) {
        int i = children.indexOf(ref);
        children.add(after ? i + 1 : i, node);
        node.parent = this;
    }

    /** Copies of the given attributes; a null part is left as it is. */
    public void setAttributes(HashMap<Integer, Object> attributes, HashMap<Integer, Object> extended,
            HashMap<Integer, Object> revision) {
        if (attributes != null) {
            this.attributes = new HashMap<>(attributes);
        }
        if (extended != null) {
            extendedAttributes = new HashMap<>(extended);
        }
        if (revision != null) {
            revisionAttributes = new HashMap<>(revision);
        }
    }

    /** This node's kind and attributes in a new node without children. */
    public abstract CompositeNode newEmpty();

    @Override
    public Node cloneNode(boolean deep) {
        CompositeNode copy = newEmpty();
        copy.setAttributes(attributes, extendedAttributes, revisionAttributes);
        if (deep) {
            for (Node child : children) {
                copy.appendChild(child.cloneNode(true));
            }
        }
        return copy;
    }

    @Override
    public String getText() {
        StringBuilder sb = new StringBuilder();
        for (Node child : children) {
            sb.append(child.getText());
        }
        return sb.toString();
    }
}
