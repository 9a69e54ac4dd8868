package app.core;

import java.util.ArrayList;

/**
 * Builds a stroke outline by shifting every segment half the offset to each side. An open path
 * becomes one closed ring (left side, then right side reversed); a closed path becomes two rings.
 */
public final class PathOffsetter implements PathModifier {
    public float offset;
    public SegmentPath path;
    public SegmentPath right;
    public SegmentPath left;
    public PathData result;

    /**
     * Returns the start of the following segment, wrapping to the first segment on closed paths
     * (a closed path of one segment gets its own first point). The last segment of an open path
     * has no neighbour, so its own end is returned and that end is cut square.
     */
    public final long getNextOffset(Segment value) {
        int index = path.segments.indexOf(value) + 1;
        ArrayList segments;

        if (index < path.segments.size()) {
            segments = path.segments;
        } else if (path.closed) {
            index = 0;
            segments = path.segments;
        } else {
            return value.getD();
        }

        return ((Segment) segments.get(index)).getA();
    }

    /**
     * Returns the end of the preceding segment, wrapping to the last segment on closed paths (a
     * closed path of one segment gets its own last point). The first segment of an open path has
     * no neighbour, so its own start is returned and that start is cut square.
     */
    public final long getPrevOffset(Segment value) {
        int index = path.segments.indexOf(value) - 1;
        ArrayList segments;

        if (index < 0 && path.closed) {
            segments = path.segments;
            index = segments.size() - 1;
        } else if (index >= 0) {
            segments = path.segments;
        } else {
            return value.getA();
        }

        return ((Segment) segments.get(index)).getD();
    }

    @Override
    public final boolean visitQuad(Quad quad) {
        // The neighbouring coordinates shape the joins at both ends of this segment.
        long start = getPrevOffset(quad);
        long end = getNextOffset(quad);
        PointList points = new PointList();
        points.add(quad.v0);
        points.add(quad.v1);
        points.add(quad.v2);
        points.add(quad.v3);
        Holder leftHolder = new Holder((Object) null);
        Holder rightHolder = new Holder((Object) null);
        offsetPath(points, start, end, leftHolder, rightHolder);
        long[] leftPoints = (long[]) leftHolder.value;
        long[] rightPoints = (long[]) rightHolder.value;
        appendSegments(new Quad(leftPoints), new Quad(rightPoints));
        return true;
    }

    // Shifts the segment p1-p2 sideways by the given distance.
    public static long[] offsetPoints(long p1, long p2, float offset) {
        // For p1=(0,0), p2=(10,0) and offset 2, the angle is π, the x shift about 0 and the y
        // shift 2. A negative offset moves to the opposite side.
        double dy = PackedPoint.getY(p1) - PackedPoint.getY(p2);
        double angle = Math.atan2(dy, Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2));
        float dx = offset * (float) Math.sin(angle);
        float dyOffset = -offset * (float) Math.cos(angle);
        return new long[]{PackedPoint.pack(Float.intBitsToFloat((int) p1) + dx, PackedPoint.getY(p1) + dyOffset), PackedPoint.pack(Float.intBitsToFloat((int) p2) + dx, PackedPoint.getY(p2) + dyOffset)};
    }

    // Intersection of the lines p1-p2 and p3-p4; falls back to p2 when parallel or too far off.
    public static long intersect(long p1, long p2, long p3, long p4) {
        float a1 = PackedPoint.getY(p2) - PackedPoint.getY(p1);
        float b1 = Float.intBitsToFloat((int) p1) - Float.intBitsToFloat((int) p2);
        float c1 = Float.intBitsToFloat((int) p1) *a1 + PackedPoint.getY(p1) * b1;
        float a2 = PackedPoint.getY(p4) - PackedPoint.getY(p3);
        float b2 = Float.intBitsToFloat((int) p3) - Float.intBitsToFloat((int) p4);
        float c2 = Float.intBitsToFloat((int) p3) *a2 + PackedPoint.getY(p3) * b2;
        float det = a1 * b2 - a2 * b1;

        if (MathUtils.isZero(det)) {
            return p2;
        }

        // An intersection is kept only inside the four points' box, grown by 1 and then by half
        // its size. For x from 0 to 10 the box is -1..11 with pad 6, so x must lie in -7..17.
        // Lines that are nearly parallel land outside and fall back to p2.
        float ix = (b2 * c1 - b1 * c2) / det;
        float iy = (a1 * c2 - a2 * c1) / det;
        float xMin = MathUtils.minOf(Float.intBitsToFloat((int) p1), Float.intBitsToFloat((int) p2), Float.intBitsToFloat((int) p3), Float.intBitsToFloat((int) p4)) - 1f;
        float xMax = MathUtils.maxOf(Float.intBitsToFloat((int) p1), Float.intBitsToFloat((int) p2), Float.intBitsToFloat((int) p3), Float.intBitsToFloat((int) p4)) + 1f;
        float yMin = MathUtils.minOf(PackedPoint.getY(p1), PackedPoint.getY(p2), PackedPoint.getY(p3), PackedPoint.getY(p4)) - 1f;
        float yMax = MathUtils.maxOf(PackedPoint.getY(p1), PackedPoint.getY(p2), PackedPoint.getY(p3), PackedPoint.getY(p4)) + 1f;
        float pad = 0.5f * (xMax - xMin);
        float vpad = 0.5f * (yMax - yMin);
        if (ix < xMin - pad || ix > xMax + pad || iy < yMin - vpad || iy > yMax + vpad) {
            return p2;
        }
        return PackedPoint.pack(ix, iy);
    }

    /**
     * Produces one left and one right join per input point. initialEndpoint stands in for the
     * point before the first, and finalEndpoint for the point after the last.
     */
    public final void offsetPath(PointList pathPoints, long initialEndpoint, long finalEndpoint, Holder leftResult, Holder rightResult) {
        int n = pathPoints.count;
        leftResult.value = new long[n];
        rightResult.value = new long[n];
        long prevP2 = initialEndpoint;

        for (int i = 0; i < pathPoints.count; i++) {
            long p2 = pathPoints.get(i);
            long p3 = i < pathPoints.count - 1 ? pathPoints.get(i + 1) : finalEndpoint;
            // Each side gets half the offset, so the full width equals offset.
            float amt = offset / 2f;
            long[] leftPrev = offsetPoints(prevP2, p2, amt);
            long[] leftCur = offsetPoints(p2, p3, amt);
            long[] rightPrev = offsetPoints(prevP2, p2, -amt);
            long[] rightCur = offsetPoints(p2, p3, -amt);
            long leftJoin;
            long rightJoin;

            // A zero-length edge has no direction, so the join uses the offset of the other edge
            // instead of an intersection.
            if (PackedPoint.isEqual(prevP2, p2)) {
                leftJoin = leftCur[0];
                rightJoin = rightCur[0];
            } else if (PackedPoint.isEqual(p2, p3)) {
                leftJoin = leftPrev[1];
                rightJoin = rightPrev[1];
            } else {
                leftJoin = intersect(leftPrev[0], leftPrev[1], leftCur[0], leftCur[1]);
                rightJoin = intersect(rightPrev[0], rightPrev[1], rightCur[0], rightCur[1]);
            }

            long[] joinPointsArray = new long[]{leftJoin, rightJoin};
            ((long[]) leftResult.value)[i] = joinPointsArray[0];
            // open paths collect the right side in reverse order
            int index = path.closed ? i : (((long[]) rightResult.value).length - i - 1);
            ((long[]) rightResult.value)[index] = joinPointsArray[1];
            prevP2 = p2;
        }
    }

    /**
     * On open paths the right side is prepended, so it already runs backwards when end
     * appends it after the left side.
     */
    public final void appendSegments(Segment leftSegment, Segment rightSegment) {
        ListUtils.add(left.segments, leftSegment);
        if (path.closed) {
            ListUtils.add(right.segments, rightSegment);
        } else {
            right.segments.add(0, rightSegment);
        }
    }

    @Override
    public final boolean visitSegment(PathSegment line) {
        long startPrev = getPrevOffset(line);
        long endNext = getNextOffset(line);
        Holder leftOut = new Holder((Object) null);
        Holder rightOut = new Holder((Object) null);
        offsetPath(line.points, startPrev, endNext, leftOut, rightOut);
        long[] leftPoints = (long[]) leftOut.value;
        long[] rightPoints = (long[]) rightOut.value;
        PathSegment leftSeg = new PathSegment(leftPoints, false);
        PathSegment rightSeg = new PathSegment(rightPoints, false);
        appendSegments(leftSeg, rightSeg);
        return true;
    }

    @Override
    public final boolean end(SegmentPath arg) {
        // Appending the reversed right side after the left one closes the open path's outline into
        // a single ring.
        if (!arg.closed) {
            left.addAll(right);
            left.closed = true;
            ListUtils.add(result.paths, left);
        } else {
            left.closed = true;
            right.closed = true;
            ListUtils.add(result.paths, left);
            ListUtils.add(result.paths, right);
        }

        return true;
    }

    /**
     * result collects rings across all paths; begin resets only the per-path sides.
     */
    public PathOffsetter(float offset) {
        this.offset = offset;
        result = new PathData();
    }

    @Override
    public final boolean begin(SegmentPath segmentPath) {
        path = segmentPath;
        left = new SegmentPath();
        right = new SegmentPath();
        return true;
    }
}
