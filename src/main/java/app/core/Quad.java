/*
 * Cubic curve held as four packed points, set directly, from a CurveList row, or by raising a
 * quadratic to a cubic. remap, swapAD and copy act on all four points, and accept hands the curve
 * to a PathModifier. transform halves the curve twice with de Casteljau steps into four
 * consecutive pieces, then turns each into a quadratic row of a PathGeometry that takes over the
 * working CurveList's storage.
 */
package app.core;

import java.util.Arrays;

/**
 * Cubic segment with four packed points. Each long holds two floats: the low 32 bits give the
 * first coordinate and PackedPoint.getY reads the second.
 */
public class Quad extends PathSegment {

    public long v0;
    public long v1;
    public long v2;
    public long v3;

    public Quad(long v0, long v1, long v2, long v3) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

    public Quad(CurveList pl, int pIndex) {
        set(pl.get(pIndex, 0),
                pl.get(pIndex, 1),
                pl.get(pIndex, 2),
                pl.get(pIndex, 3));
    }


    public Quad(long v0, long v1, long v2) {
        setFromFloats(v0, v1, v2);
    }

    /**
     * Reads three points of the row as a quadratic and raises it to a cubic.
     */
    public Quad(PathGeometry tracer, int index) {
        setFromRow(tracer, index);
    }

    public final void setFromRow(PathGeometry tracer, int rowIndex) {
        long pv0 = tracer.get(rowIndex, 0);
        long pv1 = tracer.get(rowIndex, 1);
        long pv2 = tracer.get(rowIndex, 2);
        setFromFloats(pv0, pv1, pv2);
    }

    // Builds the cubic from a quadratic's start, control and end points.
    public final void setFromFloats(long pv0, long pv1, long pv2) {
        v0 = pv0;
        // Example: start (0,0), control (3,3), end (6,0) give inner controls (2,2) and (4,2); the
        // curve keeps the quadratic's shape.
        v1 = PackedPoint.pack(blendTwoThirds(Float.intBitsToFloat((int) pv0), Float.intBitsToFloat((int) pv1)),
                blendTwoThirds(PackedPoint.getY(pv0), PackedPoint.getY(pv1)));

        v2 = PackedPoint.pack(blendTwoThirds(Float.intBitsToFloat((int) pv2), Float.intBitsToFloat((int) pv1)),
                blendTwoThirds(PackedPoint.getY(pv2), PackedPoint.getY(pv1)));
        v3 = pv2;
    }

    public Quad(long[] points) {
       this(points[0], points[1], points[2], points[3]);
    }


    @Override
    public final PathSegment copy() {
        return new Quad(this.v0, this.v1, this.v2, this.v3);
    }

    @Override
    public final long getA() {

        return v0;
    }

    @Override
    public final long getD() {

        return v3;
    }

    @Override
    public final void remap(AffineTransform m) {
        // Mapping the control points is enough because a Bézier curve maps exactly under affine
        // transforms.
        v0 = m.mapPoint(v0);
        v1 = m.mapPoint(v1);
        v2 = m.mapPoint(v2);
        v3 = m.mapPoint(v3);

    }

    // Splits the curve into four pieces and returns each piece as a quadratic
    // whose control point lies midway between the piece's two cubic control points.
    public final PathGeometry transform() {
        CurveList pointList = new CurveList(4);
        pointList.add(v0);
        pointList.add(v1);
        pointList.add(v2);
        pointList.add(v3);

        // padding to 4
        for (int i = 1; i < 4; i++) {
            pointList.addCurve(0L, 0L, 0L, 0L);
        }

        int half = 2;
        int block = 4;
        do {
            // First pass: block 4 splits row 0 into rows 0 and 2; second pass: block 2 splits rows
            // 0 and 2 into 0, 1 and 2, 3, keeping the pieces in curve order.
            for (int i = 0; i < 4; i += block) {

                long p0 = pointList.getP0(i);
                long p1 = pointList.getP1(i);
                long p2 = pointList.getP2(i);
                long p3 = pointList.getP3(i);

                // Example: p0 (0,0), p1 (0,4), p2 (4,4), p3 (4,0) give midA (0,2), midB (2,4),
                // midC (4,2), midD (1,3), midE (3,3) and midF (2,3), the point at t = 0.5.
                long midA = PackedPoint.midpoint(p0, p1);
                long midB = PackedPoint.midpoint(p1, p2);
                long midC = PackedPoint.midpoint(p2, p3);

                long midD = PackedPoint.midpoint(midA, midB);
                long midE = PackedPoint.midpoint(midB, midC);

                long midF = PackedPoint.midpoint(midD, midE);

                // Row i keeps p0 and becomes the first half, ending at midF; row sti becomes the
                // second half from midF to p3.
                pointList.setP1(i, midA);
                pointList.setP2(i, midD);
                pointList.setLast(i, midF);

                int sti = i + half;
                pointList.set(sti, 0, midF);
                pointList.setP1(sti, midE);
                pointList.setP2(sti, midC);
                pointList.setLast(sti, p3);
            }

            block = half;
            half = half / 2;


        } while (half > 0);

        // The result takes over the point list's storage; the point list gets the result's former storage.
        PathGeometry pathGeometry = new PathGeometry();
        LongList ownStorage = pathGeometry.storage;
        LongList sharedStorage = pointList.storage;
        pathGeometry.storage = sharedStorage;

        for (int i = 0; i < pointList.size(); i++) {
            long p1 = pointList.get(i, 0);
            pathGeometry.set(i, 0, p1);

            // The start and end stay; the two cubic controls collapse into their midpoint.
            long p2 = PackedPoint.midpoint(pointList.get(i, 1), pointList.get(i, 2));
            pathGeometry.set(i, 1, p2);

            pathGeometry.setLast(i, pointList.get(i, 3));
        }

        // drop the entries behind the last row
        int rowStart = pointList.size() * pathGeometry.stride;
        // capacity counts the entries past the last row; removing and zeroing them makes the size
        // match the rows written.
        int capacity = sharedStorage.size - rowStart;
        sharedStorage.checkRange(rowStart, capacity);
        if (capacity != 0) {
            int newSize = sharedStorage.size - capacity;
            sharedStorage.size = newSize;
            if (rowStart < newSize) {
                long[] items = sharedStorage.items;
                ArrayUtil.copy(items, rowStart + capacity, items, rowStart, newSize - rowStart);
            }
            long[] items = sharedStorage.items;
            int size = sharedStorage.size;
            Arrays.fill(items, size, capacity + size, 0L);
        }
        // The working list gets the result's fresh storage, so the two no longer share one array.
        pointList.storage = ownStorage;

        return pathGeometry;
    }

    // Point two thirds of the way from t to d.
    public static float blendTwoThirds(float t, float d) {
        return (t + 2f * d) / 3;
    }

    @Override
    public final void swapAD() {
        // Reverses direction: the end points swap and the inner controls swap, so the same shape
        // is traced backwards.
        long tmp = v0;
        v0 = v3;
        v3 = tmp;
        tmp = this.v1;
        this.v1 = this.v2;
        this.v2 = tmp;
    }

    @Override
    public final boolean accept(PathModifier visitor) {
        return visitor.visitQuad(this);
    }


    public final void set(long v0, long v1, long v2, long v3) {
        this.v0 = v0;
        this.v1 = v1;
        this.v2 = v2;
        this.v3 = v3;
    }

}
