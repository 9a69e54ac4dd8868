package app.core;

/**
 * The painter for a shape drawn plainly, without dash or stroke.
 */
public final class BasicPainter extends Painter {
    public BasicPainter(ShapeNode node, PaintOptions options) {
        super(node, options);
    }
}
