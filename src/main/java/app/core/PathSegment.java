package app.core;

import java.util.Arrays;

/**
 * Packed points (see PackedPoint) joined by straight lines.
 */
public class PathSegment extends Segment {
    public PointList points;

    public PathSegment() {
        points = new PointList();
    }

    /**
     * copy false keeps points itself; true keeps a copy of them.
     */
    public PathSegment(PointList points, boolean copy) {
        this.points = copy ? new PointList(Arrays.copyOf(points.data, points.count), false) : points;
    }

    public PathSegment(long[] values, boolean copy) {
        points = new PointList(values, copy);
    }

    @Override
    public long getA() {
        return points.get(0);
    }

    @Override
    public long getD() {
        return points.get(points.count - 1);
    }

    @Override
    public PathSegment copy() {
        return new PathSegment(points, true);
    }

    @Override
    public boolean accept(PathModifier visitor) {
        return visitor.visitSegment(this);
    }

    @Override
    public void remap(AffineTransform transform) {
        for (int i = 0; i < points.count; i++) {
            points.data[i] = transform.mapPoint(points.data[i]);
        }
    }

    @Override
    public void swapAD() {
        points.reverse();
    }

    /** Whether point lies inside the polygon of the points (see PdfUtils.isPointInPolygon). */
    public boolean contains(long point) {
        return PdfUtils.isPointInPolygon(point, points, null);
    }

    /** Drops the unused room behind the points once the segment is complete. */
    public void finish() {
        if (points.data.length != points.count) {
            points.data = Arrays.copyOf(points.data, points.count);
        }
    }
}
