package app.core;

import java.util.ArrayList;

/**
 * A node grouping child nodes, in drawing order.
 */
public class GroupNode extends RootNode {
    public final ArrayList<RootNode> children = new ArrayList<>();
    public AffineTransform transform;
    /** Null for an untagged group. */
    public RenderFlags tag;

    public int childCount() {
        return children.size();
    }

    public RootNode getChild(int index) {
        return children.get(index);
    }

    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    /** A group whose tag the visitor does not accept is skipped with its children. */
    @Override
    public void accept(DrawContext visitor) {
        if (tag != null && !visitor.acceptsTag(tag)) {
            return;
        }
        visitor.pushVisual(this);
        for (RootNode child : children) {
            child.accept(visitor);
        }
        visitor.popState(this);
    }
}
