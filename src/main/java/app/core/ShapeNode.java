/*
 * Bundles a shape's geometry, graphics state, transform, fill and stroke. Visitors reach it
 * through renderVisual.
 */
package app.core;

/**
 * A drawn shape with its graphics state.
 */
public class ShapeNode extends GraphicNode {
    public GraphicsState state;
    public PathData geometry;
    public AffineTransform transform;
    public Paint fill;
    public Stroke stroke;

    public ShapeNode() {
    }

    public ShapeNode(PathData geometry) {
        this.geometry = geometry;
    }

    /**
     * kind is inherited; geometry and the other fields stay null until set.
     */
    public ShapeNode(int kind) {
        this.kind = kind;
    }

    @Override
    public AffineTransform getTransform() {
        return transform;
    }

    @Override
    public void accept(DrawContext visitor) {
        visitor.renderVisual(this);
    }
}
