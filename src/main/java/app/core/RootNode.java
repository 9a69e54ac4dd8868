package app.core;

/**
 * A node of a drawn scene.
 */
public abstract class RootNode {
    /** The path this node is clipped to, or null. */
    public PathData clip;

    /** The node's own transform, or null. */
    public AffineTransform getTransform() {
        return null;
    }

    /** Whether the node has a transform other than identity. */
    public boolean hasTransform() {
        AffineTransform transform = getTransform();
        return transform != null && !transform.isIdentity();
    }

    /** Hands this node to the visitor (see DrawContext). */
    public abstract void accept(DrawContext visitor);
}
