package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.graphics.Path;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Metafile and ink pieces: InkML traces to paths, map modes and scaling. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MetafileTest {

    private static long p(float x, float y) {
        return PackedPoint.pack(x, y);
    }

    private static long ints(int w, int h) {
        return (long) h << 32 | w & 0xFFFFFFFFL;
    }

    private static void assertPoint(float x, float y, long point) {
        assertEquals("x", x, Float.intBitsToFloat((int) point), 1e-3f);
        assertEquals("y", y, PackedPoint.getY(point), 1e-3f);
    }

    /** Points of a path as Path.approximate gives them: x, y pairs. */
    private static float[] points(Path path) {
        float[] a = path.approximate(0.01f);
        float[] xy = new float[a.length / 3 * 2];
        for (int i = 0, j = 0; i < a.length; i += 3) {
            xy[j++] = a[i + 1];
            xy[j++] = a[i + 2];
        }
        return xy;
    }

    private static ParseNode element(String name, String text, String... attributes) {
        ParseNode node = new ParseNode(name);
        node.text = text;
        for (int i = 0; i < attributes.length; i += 2) {
            node.attributes.put(attributes[i], attributes[i + 1]);
        }
        return node;
    }

    /** An ink document with context ctx0 (channels X, Y and boolean B) and brush br0. */
    private static ElementNode trace(String text) {
        Document format = new Document();
        format.channels.add(new Document.Channel("X", "decimal"));
        format.channels.add(new Document.Channel("Y", "decimal"));
        format.channels.add(new Document.Channel("B", "boolean"));
        ResourceMap contexts = new ResourceMap();
        contexts.put("ctx0", new ContextRef(format));
        ResourceMap brushes = new ResourceMap();
        brushes.put("br0", new BrushRef());
        return new ElementNode(element("trace", text, "contextRef", "#ctx0", "brushRef", "#br0"), contexts, brushes);
    }

    @Test
    public void inkTraceBecomesPath() {
        // Explicit values, then ' (first differences), " (second differences) and * (continue).
        CurveSpec spec = CurveParser.parseCurve(trace("10 0 t,'1 2 f,\"1 2 f,*"));
        assertEquals(4, spec.count);
        assertArrayEquals(new float[] {10, 11, 13, 15}, ((CurveRow) spec.rows[0]).values, 0f);
        assertArrayEquals(new float[] {0, 2, 2, 0}, ((CurveRow) spec.rows[1]).values, 0f);
        assertArrayEquals(new boolean[] {true, false, false, false}, ((BoolRow) spec.rows[2]).values);

        float[] x = ((CurveRow) spec.rows[0]).values;
        float[] y = ((CurveRow) spec.rows[1]).values;
        long[] stroke = new long[spec.count];
        for (int i = 0; i < stroke.length; i++) {
            stroke[i] = p(x[i], y[i]);
        }
        PathData ink = new PathData();
        ink.paths.add(SegmentPath.fromLongs(stroke, true, false));
        assertArrayEquals(new float[] {10, 0, 11, 2, 13, 2, 15, 0}, points(InkPathConverter.toPath(ink)), 1e-4f);
    }

    @Test
    public void inkStrokeBecomesPath() {
        PathData ink = new PathData();
        // A nearly horizontal then a nearly vertical stroke: both snap onto the axis.
        ink.paths.add(SegmentPath.fromLongs(new long[] {p(0, 0), p(100, 0.05f), p(100.05f, 100)}, true, true));
        ink.fillRule = 1;
        OutlinePath path = InkPathConverter.toPath(ink);
        assertEquals(Path.FillType.EVEN_ODD, path.getFillType());
        assertArrayEquals(new float[] {0, 0, 100, 0, 100, 100, 0, 0}, points(path), 1e-4f);

        // A cubic after a pending move starts its own subpath and ends where its last point is.
        PathData curve = new PathData();
        SegmentPath s = new SegmentPath();
        s.segments.add(new Quad(p(10, 10), p(10, 50), p(50, 50), p(50, 10)));
        curve.paths.add(s);
        Path cubic = InkPathConverter.toPath(curve);
        assertEquals(Path.FillType.WINDING, cubic.getFillType());
        float[] xy = points(cubic);
        float maxY = 0;
        for (int i = 1; i < xy.length; i += 2) {
            maxY = Math.max(maxY, xy[i]);
        }
        assertEquals(40, maxY, 0.05f);
        assertEquals(50, xy[xy.length - 2], 1e-4f);
        assertEquals(10, xy[xy.length - 1], 1e-4f);
    }

    @Test
    public void wmfMapModesMapToDevicePixels() {
        // A device of 1000 x 800 pixels and 250 x 200 mm.
        ScaleMapper mapper = new ScaleMapper(ints(1000, 800), ints(250, 200), ints(1000, 800));
        mapper.setMapMode(2);
        // 0.1 mm units: 4 pixels per mm, y up.
        assertPoint(100, -40, mapper.map(p(250, 100)));
        mapper.setMapMode(6);
        assertPoint(1000 * 1440f / 14173f, 0, mapper.map(p(1440, 0)));
        mapper.setMapMode(1);
        assertPoint(7, 9, mapper.map(p(7, 9)));

        mapper.setMapMode(8);
        mapper.setWindowExtent(p(100, 100));
        mapper.setViewportExtent(p(200, -50));
        mapper.setWindowOrigin(p(10, 10));
        mapper.setViewportOrigin(p(5, 5));
        assertPoint(25, 5, mapper.map(p(20, 10)));
        assertPoint(5, -5, mapper.map(p(10, 30)));

        // Isotropic: the viewport's longer side shrinks to the window's aspect.
        mapper.setMapMode(7);
        mapper.setWindowExtent(p(100, 100));
        mapper.setViewportExtent(p(300, -100));
        assertPoint(100, -100, mapper.viewportExtent);
    }

    @Test
    public void emfMapModesMapToScaledPoints() {
        // A 100 x 100 point frame drawn at twice the size.
        MapModeShape shape = new MapModeShape(p(100, 100), p(0, 0), p(1, 1), 2, 2);
        shape.setMapMode(6);
        // 20 twips a point, then scaled by 2 and y flipped.
        assertPoint(144, -20, shape.map(p(1440, 200)));
        shape.setMapMode(3);
        assertPoint(2 * 0.028346457f * 1000, 0, shape.map(p(1000, 0)));
        shape.setMapMode(1);
        shape.setWindowOrigin(p(5, 5));
        assertPoint(10, 10, shape.map(p(10, 10)));

        shape.setMapMode(8);
        shape.setWindowOrigin(p(0, 0));
        shape.setWindowExtent(p(50, 50));
        // The anisotropic viewport stays at its start and can be moved only by a transform.
        shape.applyTransform(new AffineTransform(2, 0, 0, 1, 0, 0)::mapPoint);
        assertPoint(100 * 2 * 2 / 50f * 10, -100 * 2 / 50f * 10, shape.map(p(10, 10)));

        // Isotropic: the window is refitted to the viewport's 1:1 aspect, keeping its signs.
        shape.setMapMode(7);
        shape.setWindowExtent(p(4, -2));
        assertPoint(4, -4, shape.windowExtent);
    }

    @Test
    public void inkTablesAndBrushProperties() {
        assertEquals(3, ConstantTables.codeNames.get("F"));
        assertEquals(12, ConstantTables.codeNames.get("CB"));
        assertEquals(1, ConstantTables.unitNames.get("in"));
        assertEquals(15, ConstantTables.ropNames.get("xOrPen"));

        BrushElement width = new BrushElement(new ElementNode(element("brushProperty", null, "name", "width", "value", "0.2", "units", "in"), null, null));
        assertEquals(0.2, width.readDoubleValue(1), 0);
        assertEquals(1, width.getUnitsCode());
        BrushElement pressure = new BrushElement(new ElementNode(element("brushProperty", null, "name", "ignorePressure", "value", "true", "units", "mm"), null, null));
        assertEquals(true, pressure.readBooleanValue(false));
        assertEquals(0, pressure.getUnitsCode());
        assertEquals(3.0, pressure.readDoubleValue(3), 0);
    }

    @Test
    public void rulesAndErrors() {
        // Splitting: "10-5" is two values; an unknown or unprefixed reference throws.
        assertArrayEquals(new float[] {-5}, ((CurveRow) CurveParser.parseCurve(trace("10-5")).rows[1]).values, 0f);
        assertEquals(0, CurveParser.parseCurve(trace(" ")).count);
        ElementNode unknown = trace("1 2");
        unknown.node.attributes.put("contextRef", "#ctx9");
        assertThrows(CurveException.class, () -> CurveParser.parseCurve(unknown));
        ElementNode bare = trace("1 2");
        bare.node.attributes.put("brushRef", "br0");
        assertThrows(IllegalStateException.class, () -> CurveParser.parseCurve(bare));
        Object same = new Object();
        assertThrows(IllegalArgumentException.class, () -> ConstantTables.checkRange("x", same, same));

        // An empty figure gives an empty path; a polyline with no points leaves it empty.
        PathData empty = new PathData();
        empty.paths.add(new SegmentPath());
        empty.paths.get(0).segments.add(new PathSegment());
        assertEquals(true, InkPathConverter.toPath(empty).isEmpty());
        // A broken figure gives null rather than a partial path.
        PathData broken = new PathData();
        broken.paths.add(null);
        assertNull(InkPathConverter.toPath(broken));
        assertEquals(0f, InkPathConverter.PathBuilderListener.flushToZero(-1e-7f), 0f);
        assertEquals(2e-6f, InkPathConverter.PathBuilderListener.flushToZero(2e-6f), 0f);

        assertEquals(2f, ScaleMapper.toFloatScale(p(200, -100)), 0f);
        ScaleMapper mapper = new ScaleMapper(ints(1000, 800), ints(250, 200), ints(1000, 800));
        assertThrows(IllegalStateException.class, () -> mapper.setMapMode(9));
        MapModeShape shape = new MapModeShape(p(100, 100), p(0, 0), p(1, 1), 1, 1);
        shape.mapMode = 0;
        assertThrows(IllegalStateException.class, () -> shape.setWindowExtent(p(1, 1)));
    }
}
