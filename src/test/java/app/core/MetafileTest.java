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

/** Metafile playback pieces: ink strokes to paths, map modes and scaling. */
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
    public void rulesAndErrors() {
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
