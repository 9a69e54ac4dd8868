package app.core;

/**
 * A drawn shape with its graphics state.
 */
public class ShapeNode extends GraphicNode {
    public GraphicsState state;

    public ShapeNode() {
    }

    public ShapeNode(int kind) {
        this.kind = kind;
    }
}
