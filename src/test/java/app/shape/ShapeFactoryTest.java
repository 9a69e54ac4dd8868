/*
 * Tests building outline, arc and arrow shapes from a guideline between two packed points and a
 * property table. The assertions treat one millimetre as 36000 units. They check the bounding box,
 * the rotation, the path commands, the text anchor, and the preset geometry names and adjust
 * values that the property table selects.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.core.ByteString;
import app.core.IndexedHashMap;
import app.core.PackedPoint;
import app.core.PropertyTable;
import java.util.HashMap;
import org.junit.Test;

public class ShapeFactoryTest {

    /** Lengths in millimetres (stored in EMU as points, 12700 each), ratios as plain numbers. */
    private static PictureCrop crop(float posX, float posY, float sizeX, float sizeY, float adjust) {
        PropertyTable table = new PropertyTable();
        table.put(8, posX * 12700);
        table.put(4, posY * 12700);
        table.put(15, sizeX * 12700);
        table.put(16, sizeY * 100000);
        table.put(13, adjust * 12700);
        return new PictureCrop(table);
    }

    /**
     * Guide values are held as text, so they are parsed back to numbers for comparison.
     */
    private static double num(TypedValue2 value) {
        return Double.parseDouble(value.contentType);
    }

    /**
     * Every guide formula must read "val" followed by a number; the map goes from guide name to
     * that number.
     */
    private static HashMap<String, Double> adjusts(GeometryDocument geo) {
        HashMap<String, Double> map = new HashMap<>();
        for (GuideEntry entry : geo.guides.entries) {
            assertTrue(entry.formula.startsWith("val "));
            map.put(entry.name, Double.parseDouble(entry.formula.substring(4)));
        }
        return map;
    }

    @Test
    public void outlineIsALineAlongTheGuideline() {
        // a vertical guideline 20 mm long: the line runs from 9 to 10 mm along it
        Guideline line = new Guideline(PackedPoint.pack(0, 0), PackedPoint.pack(0, 20));
        ShapeFactory shape = ShapeFactory.buildOutline(line, crop(4, 1, 2, 2, 0));
        BoundingBox box = shape.mBounds;
        // The box is 1 mm wide and 2 mm tall. It starts half its width left of the line (-18000)
        // and at 8.5 mm, so its centre is at 9.5 mm. That is the midpoint of 9 to 10 mm, and the
        // text anchor below reports the same point.
        assertEquals(-18000, box.x, 0);
        assertEquals(306000, box.y, 0);
        assertEquals(36000, box.width, 0);
        assertEquals(72000, box.height, 0);
        assertEquals(90, box.matrix.getDegrees(), 1e-9);
        PathList path = shape.mGeo.paths.get(0);
        PathStart from = (PathStart) path.commands.get(0);
        MoveToCommand to = (MoveToCommand) path.commands.get(1);
        // In the unrotated box the path crosses the full 1 mm width at mid-height, and the 90
        // degree rotation turns it along the vertical guideline.
        assertEquals(0, num(from.point.x), 0);
        assertEquals(36000, num(from.point.y), 0);
        assertEquals(36000, num(to.point.x), 0);
        assertEquals(36000, num(to.point.y), 0);
        PointTextLayout text = (PointTextLayout) shape.mTextLayoutInfo;
        // The low 32 bits of the packed point hold x as float bits.
        assertEquals(0, Float.intBitsToFloat((int) text.point), 1e-6);
        assertEquals(9.5, PackedPoint.getY(text.point), 1e-6);
    }

    /** The arc end reached from the path start by the sweep, in millimetres. */
    private static void assertArcEndsAt(ShapeFactory shape, float endX, float endY) {
        PathList path = shape.mGeo.paths.get(0);
        PathStart start = (PathStart) path.commands.get(0);
        ArcCommand arc = (ArcCommand) path.commands.get(1);
        double r = num(arc.widthRadius);
        assertEquals(r, num(arc.heightRadius), 0);
        // Angles are stored in 60000ths of a degree.
        double st = Math.toRadians(num(arc.startAngle) / 60000);
        double sw = Math.toRadians(num(arc.sweepAngle) / 60000);
        // The centre lies r back from the start point in the direction of the start angle.
        double cx = num(start.point.x) - r * Math.cos(st);
        double cy = num(start.point.y) - r * Math.sin(st);
        // the centre is the box centre
        assertEquals(shape.mBounds.width / 2, cx, 2);
        assertEquals(shape.mBounds.height / 2, cy, 2);
        assertEquals(endX * 36000, cx + r * Math.cos(st + sw) + shape.mBounds.x, 2);
        assertEquals(endY * 36000, cy + r * Math.sin(st + sw) + shape.mBounds.y, 2);
    }

    @Test
    public void arcJoinsTheGuidelineEnds() {
        Guideline line = new Guideline(PackedPoint.pack(2, 3), PackedPoint.pack(12, 3));
        // adjustment 20: a circle of radius 10 through both ends, swept clockwise
        ShapeFactory shape = ShapeFactory.buildArc(line, crop(0, 0, 0, 0, 20), false);
        // An adjustment of 20 gives a radius of 10 mm (360000), so the box is one diameter, 20 mm,
        // wide. The path starts at the guideline's first end, x = 2 mm.
        assertEquals(720000, shape.mBounds.width, 0);
        assertEquals(360000, num(((ArcCommand) shape.mGeo.paths.get(0).commands.get(1)).widthRadius), 0);
        assertTrue(num(((ArcCommand) shape.mGeo.paths.get(0).commands.get(1)).sweepAngle) > 0);
        assertEquals(2 * 36000, num(((PathStart) shape.mGeo.paths.get(0).commands.get(0)).point.x)
            + shape.mBounds.x, 0);
        assertArcEndsAt(shape, 12, 3);

        ShapeFactory mirrored = ShapeFactory.buildArc(line, crop(0, 0, 0, 0, 20), true);
        // Mirroring reverses the sweep to negative, but the arc still ends at the far end of the
        // guideline.
        assertTrue(num(((ArcCommand) mirrored.mGeo.paths.get(0).commands.get(1)).sweepAngle) < 0);
        assertArcEndsAt(mirrored, 12, 3);
    }

    @Test
    public void arrowPicksItsPresetFromTheProperties() {
        Guideline line = new Guideline(PackedPoint.pack(0, 0), PackedPoint.pack(10, 0));
        PictureCrop info = crop(0, 0, 0, 10, 17);

        // written, non-empty properties: a block arc 17 + 3 wide, thickness adj3 0.6 * 10 / 20
        IndexedHashMap<Object> written = new IndexedHashMap<>(1);
        // Inserting one entry makes the properties both written and non-empty, which selects the
        // block arc.
        written.insert(new ByteString(new byte[] {1}), "x", true);
        ShapeFactory block = ShapeFactory.buildArrow(line, info, false, written);
        assertEquals("blockArc", ((PresetGeometry) block.mGeo).name);
        assertEquals(720000, block.mBounds.width, 0);
        HashMap<String, Double> adj = adjusts(block.mGeo);
        assertEquals(30000, adj.get("adj3"), 0.01);
        ShapeFactory.ArcInfo arc = ShapeFactory.computeArc(line, 17, false);
        // adj1 and adj2 are the start and end angles from computeArc with adjustment 17, converted
        // to degrees, multiplied by 60000 and rounded.
        assertEquals(Math.round(Math.toDegrees(arc.mStartAngle) * 60000), adj.get("adj1"), 0);
        assertEquals(Math.round(Math.toDegrees(arc.mEndAngle) * 60000), adj.get("adj2"), 0);

        // empty and never written: a two-headed circular arrow with five adjust values
        ShapeFactory both = ShapeFactory.buildArrow(line, info, false, new IndexedHashMap<>(1));
        assertEquals("leftRightCircularArrow", ((PresetGeometry) both.mGeo).name);
        assertEquals(5, both.mGeo.guides.entries.size());
        // The first of the five adjust values is 100000 * 10 / 20 * 0.6 = 30000, the same
        // thickness as the block arc.
        assertEquals(100000 * 10 / 20.0 * 0.6, adjusts(both.mGeo).get("adj1"), 0.01);

        // a connector's properties (used but never written): one head at the arc end
        ShapeFactory one = ShapeFactory.buildArrow(line, info, false, new IndexedHashMap<>(2));
        // The preset name follows the arc's direction, so the expectation reads mClockwise instead
        // of fixing one name.
        assertEquals(arc.mClockwise ? "circularArrow" : "leftCircularArrow", ((PresetGeometry) one.mGeo).name);
    }

    @Test
    public void coordinateSelectorsOutsideZeroToThreeThrow() {
        long a = PackedPoint.pack(1, 5);
        long b = PackedPoint.pack(2, 4);
        // The points are chosen so that selectors 0 and 2 both report true.
        assertTrue(ShapeFactory.compareCoords(b, 0, a));
        assertTrue(ShapeFactory.compareCoords(a, 2, b));
        assertTrue(ShapeFactory.decodeFlip(1));
        assertTrue(!ShapeFactory.decodeFlip(3));
        try {
            ShapeFactory.compareCoords(a, 4, b);
            throw new AssertionError();
        } catch (IllegalStateException expected) {
            // no fifth selector
        }
    }
}
