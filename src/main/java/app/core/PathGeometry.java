package app.core;

/**
 * Quadratic Bézier curves, one a row: start, control, end.
 */
public final class PathGeometry extends PointRows {
    public PathGeometry() {
        super(3, 0);
    }
}
