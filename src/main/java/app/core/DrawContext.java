package app.core;

/**
 * Visits a scene (see RootNode.accept): a group is pushed, its children visited in drawing order,
 * then popped; shapes and images are visited as leaves. Each visit does nothing unless overridden.
 */
public abstract class DrawContext {
    public final int flags;

    protected DrawContext(int flags) {
        this.flags = flags;
    }

    public void pushVisual(GroupNode visual) {
    }

    public void popState(GroupNode visual) {
    }

    public void renderVisual(ShapeNode node) {
    }

    public void visitImage(ImageNode image) {
    }

    public void renderString(TextNode node) {
    }

    /** Whether a group carrying this tag is visited; false skips the group and its children. */
    public boolean acceptsTag(RenderFlags flag) {
        return true;
    }
}
