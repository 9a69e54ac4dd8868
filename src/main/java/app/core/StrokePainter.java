package app.core;

/**
 * The painter for a shape whose outline is stroked.
 */
public final class StrokePainter extends Painter {
    public StrokePainter(ShapeNode node, PaintOptions options) {
        super(node, options);
    }
}
