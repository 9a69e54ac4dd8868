package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.shape.DocumentContext;
import app.shape.NumberParser;
import app.shape.SvgPathParser;
import java.util.List;
import org.junit.Test;

public class SvgPathTest {

    private final DocumentContext context = new DocumentContext();

    private PathData parse(String d) {
        PathData paths = new PathData();
        new SvgPathParser(paths).parsePath(d, context);
        return paths;
    }

    private static float x(long p) {
        return Float.intBitsToFloat((int) p);
    }

    private static void assertPoint(float ex, float ey, long p) {
        assertEquals(ex, x(p), 1e-3);
        assertEquals(ey, PackedPoint.getY(p), 1e-3);
    }

    private static void assertPoints(SegmentPath path, float... xy) {
        List<Long> points = VectorPathsTest.points(path);
        assertEquals(xy.length / 2, points.size());
        for (int i = 0; i < points.size(); i++) {
            assertPoint(xy[i * 2], xy[i * 2 + 1], points.get(i));
        }
    }

    @Test
    public void linesAbsoluteAndRelativeWithClosePath() {
        PathData paths = parse("M10 10 L20 10 20 20 Z m5 5 h10 v10 H5 V0");
        assertEquals(2, paths.size());
        assertTrue(paths.paths.get(0).closed);
        assertPoints(paths.paths.get(0), 10, 10, 20, 10, 20, 20);
        // After z the current point is back at 10,10, so m5 5 starts at 15,15.
        assertFalse(paths.paths.get(1).closed);
        assertPoints(paths.paths.get(1), 15, 15, 25, 15, 25, 25, 5, 25, 5, 0);
        assertTrue(context.warnings.isEmpty());
    }

    @Test
    public void curvesWithSmoothReflections() {
        SegmentPath cubic = parse("M0 0 C10 0 20 10 20 20 s10 20 20 20").paths.get(0);
        // s reflects the last control 20,10 about 20,20.
        assertPoints(cubic, 0, 0, 10, 0, 20, 10, 20, 20, 20, 20, 20, 30, 30, 40, 40, 40);
        SegmentPath quad = parse("M0 0 Q10 0 10 10 T20 20").paths.get(0);
        // Quadratics are raised to cubics; T reflects 10,0 about 10,10 to 10,20.
        assertPoints(quad, 0, 0, 20f / 3, 0, 10, 10f / 3, 10, 10,
                10, 10, 10, 50f / 3, 40f / 3, 20, 20, 20);
    }

    @Test
    public void arcsBecomeBeziersOnTheEllipse() {
        // Half circle from 0,0 to 20,0 above the line (sweep 1 runs clockwise with y down).
        List<Long> circle = VectorPathsTest.points(parse("M0 0 A10 10 0 0 1 20 0").paths.get(0));
        assertPoint(0, 0, circle.get(0));
        assertPoint(10, -10, circle.get(circle.size() / 2 - 1));
        assertPoint(20, 0, circle.get(circle.size() - 1));

        // An ellipse arc that starts and ends off its axes: centre 20,10, radii 20 and 10.
        List<Long> ellipse = VectorPathsTest.points(parse("M0 10 A20 10 0 0 0 34.142136 17.071068").paths.get(0));
        assertPoint(0, 10, ellipse.get(0));
        assertPoint(34.142136f, 17.071068f, ellipse.get(ellipse.size() - 1));
        for (int i = 0; i < ellipse.size(); i += 4) {
            float dx = (x(ellipse.get(i)) - 20) / 20, dy = (PackedPoint.getY(ellipse.get(i)) - 10) / 10;
            assertEquals(1, dx * dx + dy * dy, 1e-4);
            assertTrue(PackedPoint.getY(ellipse.get(i)) >= 10 - 1e-3);
        }

        // Turned by 90 degrees the radii swap axes: from 0,0 down to 0,40 through 10,20.
        List<Long> turned = VectorPathsTest.points(parse("M0 0 A20 10 90 0 1 0 40").paths.get(0));
        assertPoint(0, 0, turned.get(0));
        assertPoint(10, 20, turned.get(turned.size() / 2 - 1));
        assertPoint(0, 40, turned.get(turned.size() - 1));

        // Relative, with flags written without separators, and the large arc flag.
        List<Long> large = VectorPathsTest.points(parse("M0 0 a10 10 0 1110 0").paths.get(0));
        assertPoint(10, 0, large.get(large.size() - 1));
        float far = 0;
        for (int i = 0; i < large.size(); i += 4) {
            far = Math.max(far, Math.abs(PackedPoint.getY(large.get(i))));
        }
        // The small arc would stay within 1.34 of the chord; the large one reaches 18.66.
        assertTrue(far > 15);
    }

    @Test
    public void badCommandsAreWarnedAboutAndSkipped() {
        PathData paths = parse("M0 0 A10 10 0 2 1 20 0 L5 5 C1 2 3");
        assertPoints(paths.paths.get(0), 0, 0, 5, 5);
        assertEquals(2, context.warnings.size());
        assertEquals("Path command 'A' has incorrect number of parameters and has been ignored.",
                context.warnings.get(0));
        assertEquals(16777216, context.warningKinds);

        // A zero radius draws a straight line to the arc's endpoint.
        assertPoints(parse("M0 0 A0 5 0 0 1 9 9 L1 1").paths.get(0), 0, 0, 9, 9, 1, 1);
        // Trailing values that fill no whole group are dropped.
        assertPoints(parse("M0 0 L1 2 3").paths.get(0), 0, 0, 1, 2);
    }

    @Test
    public void subpathsWithoutAreaAfterTheFirstAreDropped() {
        PathData paths = parse("M0 0 L1 1 M5 5 L5 5 M7 7 M0 0 L2 3");
        assertEquals(2, paths.size());
        assertPoints(paths.paths.get(1), 0, 0, 2, 3);
    }

    @Test
    public void numbersInSvgSyntax() {
        assertArrayEquals(new float[] {1, -2.5f, .5f, 3e2f, 4},
                NumberParser.parseNumbers("1-2.5.5, 3e2 4", true), 0);
        assertArrayEquals(new float[] {1, 2}, NumberParser.parseNumbers("1 # 2", true), 0);
        assertNull(NumberParser.parseArcNumbers("1 # 2", null, false));
        assertArrayEquals(new float[] {1, 1, 0, 0, 1, 50, 5},
                NumberParser.parseArcNumbers("1 1 0 0150 5", new int[] {0, 0, 0, 1, 1, 0, 0}, false), 0);
        assertNull(NumberParser.parseArcNumbers("1 1 0 2 1 5 5", new int[] {0, 0, 0, 1, 1, 0, 0}, false));
    }
}
