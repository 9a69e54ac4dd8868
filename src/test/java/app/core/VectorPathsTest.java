/*
 * Tests SegmentPath and its parts: building paths from rectangles, points and pairs, bounds via
 * BoundsCollector, copying and remapping by a transform, arcs split into cubic curves, and
 * quadratics raised to cubics. It also covers offset outlines from PathOffsetter and how a
 * PathModifier walk stops. Points are packed longs whose low 32 bits hold x as float bits, with y
 * read through PackedPoint.getY. The static points helper is also used by the SVG path tests to
 * flatten a path into its points.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class VectorPathsTest {

    private static long p(float x, float y) {
        return PackedPoint.pack(x, y);
    }

    private static void assertPoint(float x, float y, long point, float delta) {
        assertEquals("x", x, Float.intBitsToFloat((int) point), delta);
        assertEquals("y", y, PackedPoint.getY(point), delta);
    }

    private static PathData figure(SegmentPath... paths) {
        PathData data = new PathData();
        for (SegmentPath path : paths) {
            data.paths.add(path);
        }
        return data;
    }

    /** The points of a path, a Quad counted by its four points. */
    static List<Long> points(SegmentPath path) {
        List<Long> out = new ArrayList<>();
        for (Segment s : path.segments) {
            if (s instanceof Quad) {
                Quad q = (Quad) s;
                out.add(q.v0);
                out.add(q.v1);
                out.add(q.v2);
                out.add(q.v3);
            } else {
                PointList pl = ((PathSegment) s).points;
                for (int i = 0; i < pl.count; i++) {
                    out.add(pl.get(i));
                }
            }
        }
        return out;
    }

    @Test
    public void pathFromRectAndPointsWithItsBounds() {
        // The rect at 10,20 with size 30 by 40 gives one closed segment; getEdgeValue(true) is its
        // 10,20 corner and getEdgeCoord is the 10,60 corner, y plus height.
        SegmentPath rect = SegmentPath.fromBounds(new FloatRect(10, 20, 30, 40));
        assertTrue(rect.closed);
        assertEquals(1, rect.segmentCount());
        assertPoint(10, 20, rect.getEdgeValue(true), 0);
        assertPoint(10, 60, rect.getEdgeCoord(), 0);
        assertEquals(new FloatRect(10, 20, 30, 40), BoundsCollector.boundsOf(figure(rect)));
        // Width 2 grows each side by 2, so 10,20 becomes 8,18 and the size 30 by 40 becomes 34 by
        // 44.
        assertEquals(new FloatRect(8, 18, 34, 44), BoundsCollector.boundsOfWithWidth(figure(rect), 2));

        // 7 points make two cubics sharing point 3; the bulge of the first reaches y = 7.5.
        long[] pts = {p(0, 0), p(0, 10), p(10, 10), p(10, 0), p(20, 0), p(20, -10), p(30, -10)};
        SegmentPath curves = SegmentPath.fromLongArray(pts);
        assertEquals(2, curves.segmentCount());
        assertTrue(curves.segments.get(1) instanceof Quad);
        assertPoint(10, 0, curves.segments.get(1).getA(), 0);
        FloatRect box = BoundsCollector.boundsOf(figure(curves));
        assertEquals(0, box.x, 1e-5);
        assertEquals(-10, box.y, 1e-5);
        assertEquals(30, box.width, 1e-5);
        // The first curve's y is 30t(1-t), which is 7.5 at t 0.5; with the -10 of the second curve
        // the height is 17.5.
        assertEquals(17.5f, box.height, 1e-5);

        PointList tri = new PointList(new long[] {p(0, 0), p(6, 0), p(3, 9)}, false);
        SegmentPath kept = SegmentPath.fromPoints(tri, true, true);
        // The point added to tri after building leaves kept's bounds at the triangle's 0,0 to 6,9.
        tri.add(p(50, 50));
        assertEquals(new FloatRect(0, 0, 6, 9), BoundsCollector.boundsOf(figure(kept)));

        SegmentPath line = SegmentPath.fromPair(p(1, 2), p(5, -3));
        line.addAll(rect);
        // The line from 1,2 to 5,-3 plus the rect from 10,20 to 40,60 spans left 1, top -3, right
        // 40 and bottom 60.
        assertEquals(FloatRect.fromLTRB(1, -3, 40, 60), BoundsCollector.boundsOf(figure(line)));
    }

    @Test
    public void copyRemapAndReverse() {
        SegmentPath path = SegmentPath.fromLongs(new long[] {p(0, 0), p(4, 0), p(4, 2)}, false, false);
        path.addArc(new ArcPath(new FloatRect(0, 0, 2, 2), 0, 90));
        SegmentPath copy = path.copy();
        // Scaling by 2 and 3 with a shift of 10,100 takes 4,2 to 18,106, while the original path
        // keeps 4,2.
        copy.remap(new AffineTransform(2, 0, 0, 3, 10, 100));
        assertPoint(18, 106, copy.segments.get(0).getD(), 0);
        assertPoint(4, 2, path.segments.get(0).getD(), 0);
        assertNotSame(path.segments.get(1), copy.segments.get(1));
        // The arc on box 0,0,2,2 starts at angle 0, the point 2,1, which maps to 14,103.
        assertPoint(14, 103, copy.segments.get(1).getA(), 1e-5f);

        Quad q = (Quad) path.segments.get(1).copy();
        long a = q.v0;
        long d = q.v3;
        // swapAD exchanges the first and last points, on a Quad copy and on a point segment alike.
        q.swapAD();
        assertEquals(d, q.getA());
        assertEquals(a, q.getD());
        path.segments.get(0).swapAD();
        assertPoint(4, 2, path.segments.get(0).getA(), 0);
    }

    @Test
    public void arcToBeziers() {
        ArcPath ellipse = new ArcPath(new FloatRect(0, 0, 100, 40));
        // A full ellipse over 0,0,100,40 starts at angle 0, the right end 100,20, and the test
        // expects getEndPoint at the centre 50,20.
        assertPoint(50, 20, ellipse.getEndPoint(), 0);
        assertPoint(100, 20, ellipse.getStartPoint(), 1e-4f);
        CurveList full = ellipse.toBezier();
        assertEquals(4, full.size());
        // Quarter of an ellipse: controls at (sqrt(7) - 1) / 3 of the radii from the ends.
        float k = (float) (Math.sqrt(7) - 1) / 3;
        // The first quarter runs from 100,20 to the bottom at 50,40; k is about 0.549, so P1 is
        // near 100,30.97.
        assertPoint(100, 20, full.getP0(0), 1e-4f);
        assertPoint(100, 20 + k * 20, full.getP1(0), 1e-4f);
        assertPoint(50 + k * 50, 40, full.getP2(0), 1e-4f);
        assertPoint(50, 40, full.getP3(0), 1e-4f);
        // Each curve starts where the one before it ended, and the fourth ends back at the start.
        for (int i = 1; i < 4; i++) {
            assertEquals(full.getP3(i - 1), full.getP0(i));
        }
        assertPoint(100, 20, full.getP3(3), 1e-4f);

        // 100 degrees in 45-degree pieces: three curves, the last one 10 degrees.
        CurveList part = new ArcPath(new FloatRect(-1, -1, 2, 2), 0, 100).toBezier();
        assertEquals(3, part.size());
        assertPoint((float) Math.cos(Math.toRadians(100)), (float) Math.sin(Math.toRadians(100)), part.getP3(2), 1e-5f);
        long mid = part.getP0(1);
        assertPoint((float) Math.cos(Math.PI / 4), (float) Math.sin(Math.PI / 4), mid, 1e-5f);

        SegmentPath path = new SegmentPath();
        path.addArc(ellipse);
        // addArc adds one segment per curve, four for the full ellipse, and their bounds match the
        // ellipse box within 0.01.
        assertEquals(4, path.segmentCount());
        FloatRect box = BoundsCollector.boundsOf(figure(path));
        assertEquals(0, box.x, 0.01);
        assertEquals(0, box.y, 0.01);
        assertEquals(100, box.width, 0.01);
        assertEquals(40, box.height, 0.01);
    }

    @Test
    public void quadraticsAndCubics() {
        // Start 0, control 3, end 6 raise to cubic controls 2 and 4.
        Quad raised = new Quad(p(0, 0), p(3, 6), p(6, 0));
        // Each control lies two thirds of the way from an end to 3,6, so y is 0 plus 2/3 of 6,
        // which is 4.
        assertPoint(2, 4, raised.v1, 1e-6f);
        assertPoint(4, 4, raised.v2, 1e-6f);

        PathGeometry quads = raised.transform();
        // transform splits the cubic into four 3-point pieces, each starting at the previous end;
        // get(1,2) is the curve at t 0.5, where x is 3 and y is 0.375*4 + 0.375*4 = 3.
        assertEquals(4, quads.size());
        assertPoint(0, 0, quads.get(0, 0), 0);
        assertPoint(6, 0, quads.get(3, 2), 0);
        assertPoint(3, 3, quads.get(1, 2), 1e-6f);
        for (int i = 1; i < 4; i++) {
            assertEquals(quads.get(i - 1, 2), quads.get(i, 0));
        }
        // A Quad built from piece 0 takes that piece's first and last points as A and D.
        Quad back = new Quad(quads, 0);
        assertEquals(quads.get(0, 0), back.getA());
        assertEquals(quads.get(0, 2), back.getD());
    }

    @Test
    public void offsetOutlines() {
        PathOffsetter open = new PathOffsetter(2);
        SegmentPath.fromPair(p(0, 0), p(10, 0)).accept(open);
        assertEquals(1, open.result.paths.size());
        SegmentPath ring = open.result.paths.get(0);
        assertTrue(ring.closed);
        List<Long> pts = points(ring);
        assertEquals(4, pts.size());
        assertPoint(0, 1, pts.get(0), 1e-5f);
        assertPoint(10, 1, pts.get(1), 1e-5f);
        assertPoint(10, -1, pts.get(2), 1e-5f);
        assertPoint(0, -1, pts.get(3), 1e-5f);

        PathOffsetter closed = new PathOffsetter(2);
        figure(SegmentPath.fromBounds(new FloatRect(0, 0, 10, 10))).accept(closed);
        // A closed square yields an inner outline 1 in from each side and an outer outline 1 out.
        assertEquals(2, closed.result.paths.size());
        assertEquals(new FloatRect(1, 1, 8, 8), BoundsCollector.boundsOf(figure(closed.result.paths.get(0))));
        assertEquals(new FloatRect(-1, -1, 12, 12), BoundsCollector.boundsOf(figure(closed.result.paths.get(1))));

        PathOffsetter round = new PathOffsetter(4);
        SegmentPath circle = new SegmentPath();
        circle.closed = true;
        circle.addArc(new ArcPath(new FloatRect(-10, -10, 20, 20)));
        circle.accept(round);
        // A circle of radius 10 with width 4 gives outlines of radius 8 and 12.
        assertEquals(new FloatRect(-8, -8, 16, 16), BoundsCollector.boundsOf(figure(round.result.paths.get(0))));
        assertEquals(new FloatRect(-12, -12, 24, 24), BoundsCollector.boundsOf(figure(round.result.paths.get(1))));
    }

    @Test
    public void walkRules() {
        List<String> seen = new ArrayList<>();
        PathModifier stopAtQuad = new PathModifier() {
            public boolean begin(SegmentPath path) { seen.add("begin"); return true; }
            public boolean visitSegment(PathSegment s) { seen.add("line"); return true; }
            public boolean visitQuad(Quad q) { seen.add("quad"); return false; }
            public boolean end(SegmentPath path) { seen.add("end"); return true; }
        };
        SegmentPath path = SegmentPath.fromPair(p(0, 0), p(1, 1));
        path.addFromPoints(new PointList(new long[] {p(1, 1), p(2, 2), p(3, 3), p(4, 4)}, false));
        path.addPair(p(4, 4), p(5, 5));
        path.accept(stopAtQuad);
        // visitQuad returning false stops the walk, so the last line and end are never visited.
        assertEquals(List.of("begin", "line", "quad"), seen);

        assertEquals(0, new SegmentPath().getEdgeValue(true));
        // Fewer than four points add no curve; a box without height gives one flat curve.
        path = new SegmentPath();
        path.addFromPoints(new PointList(new long[] {p(1, 1), p(2, 2), p(3, 3)}, true));
        assertEquals(0, path.segmentCount());
        CurveList flat = new ArcPath(new FloatRect(1, 2, 5, 0)).toBezier();
        assertEquals(1, flat.size());
        // A box of height 0 from 1,2 with width 5 ends its single curve at 6,2.
        assertPoint(6, 2, flat.getP3(0), 0);
        // A curve whose points coincide is a box of no size at that point.
        SegmentPath dot = SegmentPath.fromLongArray(new long[] {p(3, 4), p(3, 4), p(3, 4), p(3, 4)});
        assertEquals(new FloatRect(3, 4, 0, 0), BoundsCollector.boundsOf(figure(dot)));
    }
}
