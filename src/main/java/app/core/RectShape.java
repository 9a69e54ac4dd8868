/*
 * An axis-aligned rectangle shape that hands its bounds to a rectangle adapter, converts to a path
 * shape built from those bounds, or returns a moved copy with the same size.
 */
package app.core;

public final class RectShape extends PathNode {
    public FloatRect bounds;

    public RectShape(FloatRect rect) {
        bounds = rect;
    }

    @Override
    public final void applyTo(ShapeTarget target) {
        ((ShapeAdapters.RectAdapter) target).geometry = new RectGeometry(this.bounds);
    }

    @Override
    public final PathNode toShape(GeometryContext context) {
        final PathData path = new PathData();
        Helpers.add(path.segments, SegmentPath.fromBounds(bounds));
        path.build(context);
        return new PathShape(path);
    }

    @Override
    public final PathNode offset(float xOff, float yOff) {
        return new RectShape(new FloatRect(bounds.x + xOff, bounds.y + yOff,
                bounds.width, bounds.height));
    }
    
}
