package app.core;

/**
 * The painter for a shape whose outline is dashed.
 */
public final class DashPainter extends Painter {
    public DashPainter(ShapeNode node, PaintOptions options) {
        super(node, options);
    }
}
