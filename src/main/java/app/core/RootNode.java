package app.core;

/**
 * A node of a drawn scene.
 */
public abstract class RootNode {
    /** Hands this node to the visitor (see DrawContext). */
    public abstract void accept(DrawContext visitor);
}
