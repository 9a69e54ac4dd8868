package app.core;

/**
 * A straight segment between two packed points.
 */
public final class LineSegment {
    public final long start;
    public final long end;

    public LineSegment(long start, long end) {
        this.start = start;
        this.end = end;
    }

    /**
     * Whether a and b cross; the crossing goes to hit[0]. With asLines the segments count as
     * unbounded lines. Parallel segments never cross.
     */
    public static boolean intersect(LineSegment a, LineSegment b, long[] hit, boolean asLines) {
        float ax = Float.intBitsToFloat((int) a.start);
        float ay = PackedPoint.getY(a.start);
        float rx = Float.intBitsToFloat((int) a.end) - ax;
        float ry = PackedPoint.getY(a.end) - ay;
        float bx = Float.intBitsToFloat((int) b.start);
        float by = PackedPoint.getY(b.start);
        float sx = Float.intBitsToFloat((int) b.end) - bx;
        float sy = PackedPoint.getY(b.end) - by;
        float denom = rx * sy - ry * sx;
        if (denom == 0) {
            return false;
        }
        // a.start + t * r meets b.start + u * s
        float t = ((bx - ax) * sy - (by - ay) * sx) / denom;
        float u = ((bx - ax) * ry - (by - ay) * rx) / denom;
        if (!asLines && (t < 0 || t > 1 || u < 0 || u > 1)) {
            return false;
        }
        hit[0] = PackedPoint.pack(ax + t * rx, ay + t * ry);
        return true;
    }
}
