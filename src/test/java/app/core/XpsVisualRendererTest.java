/*
 * Checks that XpsVisualRenderer.beginVisual flattens a GroupNode tree into a list of ShapeNodes,
 * one pass per layer colour. Each shape's points are mapped about the shape's centre through the
 * settings' matrix and perspective, then shifted by that layer's offset and repainted in that
 * layer's colour. The helpers build square shapes and settings whose colour and offset lists stay
 * the same length. They also read back packed points from the first segment of a result. One test
 * reuses a renderer across two calls to show that per-root state does not leak.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collection;
import org.junit.Test;

public class XpsVisualRendererTest {
    private static final Color RED = new Color(0xFFFF0000);
    private static final Color GREY = new Color(0xFF808080);

    /**
     * Builds a one-path shape covering x to x + size and y to y + size. A null fill gives a shape
     * that only the stroke set later can paint.
     */
    private static ShapeNode square(float x, float y, float size, Paint fill) {
        PathData path = new PathData();
        path.paths.add(SegmentPath.fromBounds(new FloatRect(x, y, size, size)));
        ShapeNode shape = new ShapeNode(path);
        shape.fill = fill;
        return shape;
    }

    /**
     * Adds one zero X and one zero Y offset per colour so the three lists line up by layer index;
     * tests then overwrite single offsets with set.
     */
    private static RenderSettings settings(Color... colors) {
        RenderSettings s = new RenderSettings();
        for (Color c : colors) {
            s.colors.add(c);
            s.offsetsX.add(0f);
            s.offsetsY.add(0f);
        }
        return s;
    }

    /**
     * Copies the returned collection into a list so results can be checked by position in the
     * order the renderer produced them.
     */
    private static ArrayList<ShapeNode> render(RenderSettings s, GroupNode group) {
        Collection<ShapeNode> out = new XpsVisualRenderer(s).beginVisual(group, false);
        return new ArrayList<>(out);
    }

    /**
     * Assumes each result's first path starts with a PathSegment; a different segment type fails
     * here with a ClassCastException.
     */
    private static PointList points(ShapeNode shape) {
        return ((PathSegment) shape.geometry.paths.get(0).segments.get(0)).points;
    }

    /**
     * X is the low 32 bits of the packed long read as a float bit pattern, and Y comes from
     * PackedPoint.getY.
     */
    private static void assertPoint(float x, float y, long p) {
        assertEquals("x", x, Float.intBitsToFloat((int) p), 1e-4f);
        assertEquals("y", y, PackedPoint.getY(p), 1e-4f);
    }

    /** The job: a group's shapes come back flattened, scaled about their centre, in the layer colour. */
    @Test
    public void projectsShapesThroughThePageMatrix() {
        GroupNode group = new GroupNode();
        group.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        RenderSettings s = settings(RED);
        // Only X is scaled by 2, about the square's centre x = 5: x 0 becomes 5 + 2 * (0 - 5) = -5
        // and x 10 becomes 15, while Y stays 0..10.
        s.m11 = 2;

        ArrayList<ShapeNode> out = render(s, group);

        assertEquals(1, out.size());
        ShapeNode shape = out.get(0);
        assertNull(shape.stroke);
        // assertSame shows that the layer's own Color instance is used, not a copy.
        assertSame(RED, ((SolidPaint) shape.fill).color);
        assertTrue(shape.geometry.paths.get(0).closed);
        PointList p = points(shape);
        assertPoint(-5, 0, p.get(0));
        assertPoint(15, 0, p.get(1));
        assertPoint(15, 10, p.get(2));
        assertPoint(-5, 10, p.get(3));
    }

    /** Duplex draws a second layer at its own offset, layers last first, and drops unpainted shapes. */
    @Test
    public void duplexAddsAnOffsetLayer() {
        GroupNode group = new GroupNode();
        group.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        // A fill of Color.EMPTY counts as unpainted, so this square must not appear in either
        // layer; two results means one square times two layers.
        group.children.add(square(0, 0, 10, new SolidPaint(Color.EMPTY)));
        RenderSettings s = settings(RED, GREY);
        s.duplex = 1;
        s.offsetsX.set(1, 3f);
        s.offsetsY.set(1, 4f);

        ArrayList<ShapeNode> out = render(s, group);

        assertEquals(2, out.size());
        // The later layer comes first: GREY at offset (3, 4) moves corner (0, 0) to (3, 4), and
        // RED at zero offset follows unchanged.
        assertSame(GREY, ((SolidPaint) out.get(0).fill).color);
        assertPoint(3, 4, points(out.get(0)).get(0));
        assertSame(RED, ((SolidPaint) out.get(1).fill).color);
        assertPoint(0, 0, points(out.get(1)).get(0));
    }

    /** Perspective divides each point, taken about the centre, by 1 + 10 * (px * x + py * y). */
    @Test
    public void perspectiveDividesByDepth() {
        GroupNode group = new GroupNode();
        group.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        RenderSettings s = settings(RED);
        // About centre (5, 5), x = -5 gives 1 + 10 * 0.01 * -5 = 0.5 and x = 5 gives 1.5; Y plays
        // no part because perspectiveY stays 0.
        s.perspectiveX = 0.01;

        PointList p = points(render(s, group).get(0));

        // (-5, -5) over 0.5, (5, -5) over 1.5, moved back by the centre (5, 5)
        assertPoint(-5, -5, p.get(0));
        // Corner (10, 0): (5, -5) / 1.5 is about (3.333, -3.333), plus the centre gives about
        // (8.333, 1.667).
        assertPoint(5 + 5 / 1.5f, 5 - 5 / 1.5f, p.get(1));
    }

    /** Outlined shapes keep their outline, repainted; images become filled rectangles. */
    @Test
    public void outlinesAndImages() {
        GroupNode group = new GroupNode();
        ShapeNode outlined = square(0, 0, 10, null);
        outlined.stroke = new Stroke(1, new SolidPaint(GREY));
        group.children.add(outlined);
        // The image spans packed corners (0, 0) to (10, 10) with no pixel bytes; only its bounds
        // and transform matter here.
        ImageNode image = new ImageNode(PackedPoint.pack(0, 0), PackedPoint.pack(10, 10), new byte[0]);
        image.transform = new AffineTransform(1, 0, 0, 1, 2, 0);
        group.children.add(image);

        ArrayList<ShapeNode> out = render(settings(RED), group);

        assertEquals(2, out.size());
        assertNull(out.get(0).fill);
        assertEquals(1f, out.get(0).stroke.strokeWidth, 0f);
        assertSame(RED, ((SolidPaint) out.get(0).stroke.paint).color);
        // The input stroke keeps GREY, so the renderer repaints a new stroke rather than changing
        // the source node.
        assertSame(GREY, ((SolidPaint) outlined.stroke.paint).color);
        assertPoint(2, 0, points(out.get(1)).get(0));
        // The translation by 2 moves the image rectangle's corners to (2, 0) and (12, 10).
        assertPoint(12, 10, points(out.get(1)).get(2));
    }

    /** Groups tagged 32768 are skipped, and child transforms apply. */
    @Test
    public void skipsTaggedGroupsAndAppliesTransforms() {
        GroupNode group = new GroupNode();
        GroupNode tagged = new GroupNode();
        // The whole tagged subtree is dropped, so the single result comes from the translated
        // group, whose first corner moves from (0, 0) to (20, 0).
        tagged.tag = new RenderFlags(32768);
        tagged.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        GroupNode moved = new GroupNode();
        moved.transform = new AffineTransform(1, 0, 0, 1, 20, 0);
        moved.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        group.children.add(tagged);
        group.children.add(moved);

        ArrayList<ShapeNode> out = render(settings(RED), group);

        assertEquals(1, out.size());
        assertPoint(20, 0, points(out.get(0)).get(0));

        // A root's own scale applies to that root alone, not to the next one the renderer draws.
        XpsVisualRenderer renderer = new XpsVisualRenderer(settings(RED));
        GroupNode scaled = new GroupNode();
        scaled.transform = new AffineTransform(2, 0, 0, 2, 0, 0);
        scaled.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        // The result of this call is discarded; the call exists only to leave any scale state
        // behind in the renderer.
        renderer.beginVisual(scaled, false);
        GroupNode plain = new GroupNode();
        plain.children.add(square(0, 0, 10, new SolidPaint(GREY)));
        // An unscaled square's third corner stays at (10, 10), which shows the factor 2 from the
        // previous root was not carried over.
        assertPoint(10, 10, points(new ArrayList<>(renderer.beginVisual(plain, false)).get(0)).get(2));
    }
}
