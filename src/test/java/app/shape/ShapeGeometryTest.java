/*
 * Checks the shape package's geometry helpers against numbers worked out by hand. The cases are
 * polygon hit testing, winding and affine transforms, translating a path with its gradient stops,
 * extrusion bounds, crop values read from a property table, box scaling and rotation, guide-name
 * evaluation, cache-key equality and glyph component remapping. Each test builds its own objects
 * and asserts on returned values or public fields, so the tests share no state. Points travel as
 * longs from PackedPoint.pack, with x stored as float bits in the low 32 bits.
 */
package app.shape;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.core.AffineTransform;
import app.core.ComponentMapper;
import app.core.ComponentRef;
import app.core.CompositeGlyph;
import app.core.FloatRect;
import app.core.HintingData;
import app.core.PackedPoint;
import app.core.PropertyTable;
import app.core.ShapeData;
import java.util.HashMap;
import org.junit.Test;

public class ShapeGeometryTest {

    /**
     * Tolerance for float comparisons, since values such as 36·cos 45° are not exact in float.
     */
    private static final float E = 1e-3f;

    /**
     * Reads the x of a packed point by taking the low 32 bits as float bits; y is read with
     * PackedPoint.getY.
     */
    private static float x(long p) {
        return Float.intBitsToFloat((int) p);
    }

    @Test
    public void polygonPathHitTestsWindsAndTransforms() {
        // FloatRect(x, y, width, height) gives a square with four vertices, so index 4 is out of
        // range and wrapIndex(5) wraps to 5 mod 4 = 1.
        PolygonPath square = new PolygonPath(new FloatRect(0, 0, 10, 10));
        assertTrue(square.containsPoint(PackedPoint.pack(5, 5)));
        assertFalse(square.containsPoint(PackedPoint.pack(15, 5)));
        assertEquals(1, square.wrapIndex(5));

        long[] before = square.toLongArray();
        square.reverseWinding();
        long[] once = square.toLongArray();
        square.reverseWinding();
        // One of the two orders is kept, so a second call leaves the first result.
        assertArrayEquals(once, square.toLongArray());
        // Reversing keeps the vertex count, as the comparison with the snapshot taken before it
        // shows.
        assertEquals(before.length, once.length);

        // The matrix (2, 0, 0, 1, 3, 0) doubles x and adds 3, so the x range 0..10 becomes 3..23.
        // The point (20, 5) now lies inside, and the lowest vertex has x = 0·2 + 3 = 3.
        square.transform(new AffineTransform(2, 0, 0, 1, 3, 0));
        assertTrue(square.containsPoint(PackedPoint.pack(20, 5)));
        assertEquals(3f, x(square.getPoint(square.indexOfLowest()).point), E);

        // Marking one of the four vertices leaves allMarked false.
        square.getPoint(0).mark = 1;
        assertFalse(square.allMarked());
        assertThrows(IllegalArgumentException.class, () -> square.getPoint(4));
        // insertPoint also rejects index 4, so an index equal to the vertex count is not accepted
        // for insertion.
        assertThrows(IllegalArgumentException.class, () -> square.insertPoint(4, new PolygonVertex(0)));
        // A path of only two vertices encloses no area, so even its own vertex at packed value 0
        // is reported outside.
        assertFalse(new PolygonPath(new long[] {0, PackedPoint.pack(1, 1)}).containsPoint(0));
    }

    @Test
    public void pathTransformShiftsBoxAndStops() {
        // The anonymous subclass fills the three hooks with no-ops, and computeBox returns the
        // matrix field so that translate's effect on it can be read.
        PathTransform path = new PathTransform(PackedPoint.pack(2, 3)) {
            public void applyTo(GradientStop stop) {
            }

            public FloatRect computeBox(GradientStop stop) {
                return matrix;
            }

            public PathTransform createScaled(boolean flag, float factor) {
                return this;
            }
        };
        path.gradientStops.add(new GradientStop(PackedPoint.pack(1, 7)));
        // translate(4) moves x only: the offset goes from the constructor's 2 to 6, the matrix
        // rect's x to 6, and the stop from (1, 7) to (5, 7). The y values 3 and 7 stay as they
        // were.
        path.translate(4);
        assertEquals(6f, path.offset, E);
        assertEquals(new FloatRect(6, 3, 0, 0), path.matrix);
        long stop = path.gradientStops.get(0).position;
        assertEquals(5f, x(stop), E);
        assertEquals(7f, PackedPoint.getY(stop), E);
    }

    @Test
    public void shapeBoundsProjectsExtrusion() {
        LineFeature shape = new LineFeature();
        // The front face is 100×50 at the origin, and the box must also take in the extruded back
        // face.
        shape.bounds = new FloatRect(0, 0, 100, 50);
        // Default: a parallel projection with a 36 pt back extrusion at -135 degrees.
        FloatRect box = ShapeBounds.computeBounds(ShapeBounds.readShapeData(shape, true));
        // d = 36·cos 45° ≈ 25.46 is the back face's offset on each axis. The expected box (0,
        // −25.46, 125.46, 75.46) shows the back face moving right and up while x stays 0.
        float d = (float) (36 * Math.cos(Math.toRadians(45)));
        assertEquals(0f, box.x, E);
        assertEquals(-d, box.y, E);
        assertEquals(100 + d, box.width, E);
        assertEquals(50 + d, box.height, E);

        // A perspective view from far away barely moves the faces.
        shape.properties.put(LineFeature.PARALLEL, false);
        // Only the outcome is checked here: with these two numbered properties set, the width
        // stays within 0.5 of the front face's 100.
        shape.properties.put(0x285, 0);
        shape.properties.put(0x2CD, 1_000_000_000);
        box = ShapeBounds.computeBounds(ShapeBounds.readShapeData(shape, true));
        assertEquals(100f, box.width, 0.5f);

        // readBounds measures the shape with its bounds.
        assertEquals(box.width, ShapeBounds.readBounds(shape).width, E);
        // An invisible shape returns the shared FloatRect.EMPTY instance itself, which is why
        // assertSame is used.
        shape.visible = false;
        assertSame(FloatRect.EMPTY, ShapeBounds.computeBounds(ShapeBounds.readShapeData(shape, true)));
    }

    @Test
    public void pictureCropReadsLengthsAndRatios() {
        PropertyTable table = new PropertyTable();
        // From this table, 12700 reads as 1, 25400 as 2 and 50000 as 0.5, and posY has no key, so
        // it reads as 0.
        table.put(8, 12700);
        table.put(15, 25400);
        table.put(16, 50000);
        PictureCrop crop = new PictureCrop(table);
        assertEquals(1f, crop.posX, E);
        assertEquals(2f, crop.sizeX, E);
        assertEquals(0.5f, crop.sizeY, E);
        assertEquals(0f, crop.posY, E);
    }

    @Test
    public void boundingBoxScalesAboutCentreAndRotates() {
        BoundingBox box = new BoundingBox();
        box.width = 10;
        box.height = 4;
        // scale(2, 1) grows the box about its centre. The width goes from 10 to 20 and x moves
        // from 0 to −5, keeping the centre x at 5. The height stays 4, and the anchor is half the
        // new size, (10, 2).
        box.scale(2, 1);
        assertEquals(-5, box.x, E);
        assertEquals(20, box.width, E);
        assertEquals(PackedPoint.pack(10, 2), box.getAnchor());

        box.matrix = new TimeZoneOffset(90 * 60000.0);
        // The top-left corner turns a quarter about the centre (5, 2).
        long corner = box.transformMatrix().mapPoint(0);
        assertEquals(7f, x(corner), E);
        assertEquals(-8f, PackedPoint.getY(corner), E);

        // With quadrant 1 and a fresh matrix, rotationMatrix maps x −5 to 15, the same distance on
        // the other side of the centre x 5.
        box.quadrant = 1;
        box.matrix = new TimeZoneOffset();
        assertEquals(15f, x(box.rotationMatrix().mapPoint(PackedPoint.pack(-5, 0))), E);
        // copy yields a box that sameAs judges equal to its source.
        assertTrue(box.sameAs(box.copy()));
    }

    @Test
    public void guideValuesEvaluate() {
        EvaluationContext ctx = new EvaluationContext();
        // The evaluation context is a 200×100 shape with one named guide, adj = 25000.
        ctx.width = 200;
        ctx.height = 100;
        ctx.guides.put("adj", 25000.0);
        // A stored guide name returns its value. For this 200×100 size, hd2 gives 50 and ssd4
        // gives 25, cd4 gives a fixed constant, and an empty name gives 0.
        assertEquals(25000, new TypedValue2("adj", 2).computeValue(ctx), 0);
        assertEquals(50, new TypedValue2("hd2", 2).computeValue(ctx), 0);
        assertEquals(25, new TypedValue2("ssd4", 2).computeValue(ctx), 0);
        assertEquals(5400000, new TypedValue2("cd4", 2).computeValue(ctx), 0);
        assertEquals(0, new TypedValue2("", 2).computeValue(ctx), 0);
        // A numeric constructor keeps the number's text as contentType, and computeValue returns
        // the number unchanged, negatives included.
        assertEquals("2.5", new TypedValue2(2.5).contentType);
        assertEquals(-90, new TypedValue2(-90.0).computeValue(ctx), 0);
        // An unknown name fails only when it is evaluated, whereas a null name already fails in
        // the constructor.
        assertThrows(IllegalArgumentException.class, () -> new TypedValue2("nope", 0).computeValue(ctx));
        assertThrows(NullPointerException.class, () -> new TypedValue2(null, 1));

        // Built from ShapeData, contentType is null until flags 0x1000 are set, after which the
        // content type's text "w" is taken.
        ShapeData data = new ShapeData();
        data.contentType = new ShapeContentType("w");
        assertNull(new TypedValue2(data).contentType);
        data.flags = new ShapeFlags(0x1000);
        assertEquals("w", new TypedValue2(data).contentType);
    }

    /**
     * Record equality by name lets separately created sources count as the same cache owner.
     */
    private record Source(String name) implements KeySource {
    }

    @Test
    public void cacheKeysMatchBySourceAndSlot() {
        HashMap<CacheKey, String> cache = new HashMap<>();
        // Keys are equal by source and slot, so a fresh key with the same pair finds the entry,
        // while slot 3 misses.
        cache.put(new CacheKey(new Source("arc"), 2), "cached");
        assertEquals("cached", cache.get(new CacheKey(new Source("arc"), 2)));
        assertNull(cache.get(new CacheKey(new Source("arc"), 3)));
        assertFalse(new CacheKey(new Source("arc"), 2).equals(null));
    }

    @Test
    public void compositeGlyphRemapsComponentsAndCopiesHinting() {
        // The glyph has two components, 5 and 9. The mapper knows only 5 → 1, so index 9 must pass
        // through unchanged.
        CompositeGlyph glyph = new CompositeGlyph(new HintingData(new byte[] {1, 2}), 0);
        glyph.components = new ComponentRef[] {new ComponentRef(5, 0), new ComponentRef(9, 0)};
        ComponentMapper mapper = new ComponentMapper();
        mapper.newIndices.put(5, 1);
        glyph.remap(mapper);
        assertEquals(1, glyph.components[0].glyphIndex);
        assertEquals(9, glyph.components[1].glyphIndex);
        assertNull(glyph.extraComponent);

        // copy duplicates the hinting instruction bytes, so writing into the copy leaves the
        // original's first byte at 1.
        CompositeGlyph copy = (CompositeGlyph) glyph.copy();
        copy.hinting.instructions[0] = 7;
        assertEquals(1, glyph.hinting.instructions[0]);
        assertNotSame(glyph, copy);
        assertEquals(4, copy.kind);
    }
}
