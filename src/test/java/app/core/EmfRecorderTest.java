/*
 * Records scene nodes through EmfTextRecorder into memory and checks the output byte by byte.
 * record checks the EMF header, the single comment record that holds the EMF+ data and the EOF
 * record, then returns the EMF+ part; walk splits that part into records and checks their sizes.
 * Each test builds a group, lists the expected record types, flags and sizes in order, and reads
 * fields at offsets summed from those sizes. Warnings collected while recording come back through
 * the list passed to record.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** EMF+ recording of a scene ([MS-EMF] framing, [MS-EMFPLUS] records and objects). */
@RunWith(RobolectricTestRunner.class)
public class EmfRecorderTest {

    private static long p(float x, float y) {
        return PackedPoint.pack(x, y);
    }

    /**
     * Records the node into a 200 x 100 page; returns the EMF+ records, checking the EMF frame, and
     * adds the warnings given to warnings.
     */
    private static ByteBuffer record(RootNode node, List<app.shape.WarningEntry> warnings) {
        MemoryStream out = new MemoryStream(64);
        // A 200 x 100 page, so the header bounds below end at 199 and 99.
        EmfTextRecorder recorder = new EmfTextRecorder(out, 7L, 200, 100);
        node.accept(recorder);
        recorder.context.finish();
        warnings.addAll(recorder.context.warnings);
        // Only out.length bytes are valid, and EMF fields are little-endian.
        ByteBuffer emf = ByteBuffer.wrap(out.data, 0, out.length).order(ByteOrder.LITTLE_ENDIAN);
        // Header record of type 1 and 108 bytes; at 40 it holds the EMF signature, at 48 the total
        // size, and at 52 the record count, here 3: header, comment and EOF.
        assertEquals(1, emf.getInt(0));
        assertEquals(108, emf.getInt(4));
        assertEquals(199, emf.getInt(16));
        assertEquals(99, emf.getInt(20));
        assertEquals(0x464D4520, emf.getInt(40));
        assertEquals(out.length, emf.getInt(48));
        assertEquals(3, emf.getInt(52));
        // The comment record (type 70) follows at 108; its data size is its size less the 12 bytes
        // of type, size and data size, and the EMF+ identifier comes at 120.
        assertEquals(70, emf.getInt(108));
        int commentSize = emf.getInt(112);
        assertEquals(commentSize - 12, emf.getInt(116));
        assertEquals(0x2B464D45, emf.getInt(120));
        // The EOF record, type 14 and 20 bytes long, follows the comment and ends the output.
        int eof = 108 + commentSize;
        assertEquals(14, emf.getInt(eof));
        assertEquals(20, emf.getInt(eof + 4));
        assertEquals(out.length, eof + 20);
        // EMF+ records start at 124 = 108 + 16, past the comment's type, size, data size and
        // identifier, and run commentSize - 16 bytes.
        ByteBuffer plus = ByteBuffer.wrap(out.data, 124, commentSize - 16).slice().order(ByteOrder.LITTLE_ENDIAN);
        return plus;
    }

    /** Type and flags of each record, checking that Size and DataSize agree and end on the data. */
    private static List<String> walk(ByteBuffer plus) {
        List<String> records = new ArrayList<>();
        int at = 0;
        while (at < plus.limit()) {
            // Each EMF+ record holds a 16-bit type, 16-bit flags, a 32-bit size at 4 and a data
            // size at 8.
            int size = plus.getInt(at + 4);
            assertEquals(size - 12, plus.getInt(at + 8));
            assertEquals(0, size % 4);
            // Type and flags in hex, size in decimal, e.g. "4008:301:60" for a 60-byte object
            // record with flags 0x301.
            records.add(Integer.toHexString(plus.getShort(at) & 0xFFFF) + ":" + Integer.toHexString(plus.getShort(at + 2) & 0xFFFF) + ":" + size);
            at += size;
        }
        // The sizes must add up exactly to the EMF+ data, with nothing left over.
        assertEquals(plus.limit(), at);
        return records;
    }

    @Test
    public void recordsGroupWithFilledAndStrokedPaths() {
        PathData box = new PathData();
        box.paths.add(SegmentPath.fromBounds(new FloatRect(0, 0, 50, 40)));
        ShapeNode filled = new ShapeNode(box);
        filled.fill = new SolidPaint(new Color(0xFFFF0000));

        SegmentPath line = SegmentPath.fromPair(p(0, 0), p(10, 0));
        line.segments.add(new Quad(p(10, 0), p(20, 5), p(30, 5), p(40, 0)));
        PathData curve = new PathData();
        curve.paths.add(line);
        ShapeNode stroked = new ShapeNode(curve);
        stroked.stroke = new Stroke(2.5F, new SolidPaint(new Color(0x800000FF)));

        GroupNode group = new GroupNode();
        group.transform = new AffineTransform(1, 0, 0, 1, 10, 20);
        group.children.add(filled);
        group.children.add(stroked);

        // Header, GetDC, Save, world transform, box path object 1, fill, curve path object 2, pen
        // object 3, draw path, Restore and EOF start at 0, 28, 40, 56, 92, 152, 168, 240, 284, 300
        // and 316.
        ByteBuffer plus = record(group, new ArrayList<>());
        assertEquals(List.of("4001:0:28", "4004:0:12", "4025:0:16", "402c:0:36",
                "4008:301:60", "4014:8001:16", "4008:302:72", "4008:203:44", "4015:8002:16",
                "4026:0:16", "4002:0:12"), walk(plus));
        // The version word is at 12; the value at 20 is the horizontal logical DPI, 96.
        assertEquals(0xDBC01002, plus.getInt(12));
        assertEquals(96, plus.getInt(20));
        // Save and Restore share stack index 0; the transform is the group's translation
        assertEquals(0, plus.getInt(40 + 12));
        assertEquals(10F, plus.getFloat(56 + 12 + 16), 0F);
        assertEquals(20F, plus.getFloat(56 + 12 + 20), 0F);
        // box path: 4 float points, the last closing the figure
        int box0 = 92 + 12;
        assertEquals(4, plus.getInt(box0 + 4));
        assertEquals(0, plus.getInt(box0 + 8));
        float[] boxXy = {0, 0, 50, 0, 50, 40, 0, 40};
        for (int i = 0; i < 8; i++) {
            assertEquals(boxXy[i], plus.getFloat(box0 + 12 + 4 * i), 0F);
        }
        assertEquals(0x81000000 | 0x010100, plus.getInt(box0 + 44));
        // fill with the colour as ARGB
        assertEquals(0xFFFF0000, plus.getInt(152 + 12));
        // curve path: move, line, three cubic points
        int curve0 = 168 + 12;
        assertEquals(5, plus.getInt(curve0 + 4));
        assertEquals(40F, plus.getFloat(curve0 + 12 + 32), 0F);
        assertEquals(5F, plus.getFloat(curve0 + 12 + 20), 0F);
        // Type bytes 0, 1, 3, 3, 3: after the shared start, the Quad's points become three Bezier
        // points.
        assertEquals(0x03030100, plus.getInt(curve0 + 52));
        assertEquals(3, plus.get(curve0 + 56));
        // pen: pixel unit, width, solid brush
        int pen0 = 240 + 12;
        assertEquals(2, plus.getInt(pen0 + 12));
        assertEquals(2.5F, plus.getFloat(pen0 + 16), 0F);
        assertEquals(0, plus.getInt(pen0 + 24));
        assertEquals(0x800000FF, plus.getInt(pen0 + 28));
        // The draw-path record at 284 names pen 3.
        assertEquals(3, plus.getInt(284 + 12));
    }

    @Test
    public void recordsTextAndImage() {
        // The image object pads the 33 PNG bytes, giving 12 + 28 + 33 + 3 = 76.
        byte[] png = new byte[33];
        byte[] head = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 3, 0, 0, 0, 2};
        System.arraycopy(head, 0, png, 0, head.length);
        GroupNode group = new GroupNode();
        group.children.add(new ImageNode(p(5, 6), p(30, 20), png));
        TextNode text = new TextNode("Hi", new TextStyle(12, 3, new FontInfo("Arial", null), false, false, false), p(4, 8));
        text.fill = new Color(0xFF00FF00);
        text.outline = new Color(0xFF000000);
        group.children.add(text);

        List<app.shape.WarningEntry> warnings = new ArrayList<>();
        ByteBuffer plus = record(group, warnings);
        // Image object at 40, draw image at 116, Save at 168, font at 184, string format at 232,
        // draw string at 304, Restore at 348 and EOF at 364.
        assertEquals(List.of("4001:0:28", "4004:0:12", "4008:501:76", "401a:1:52",
                "4025:0:16", "4008:602:48", "4008:700:72", "401c:8002:44", "4026:0:16", "4002:0:12"), walk(plus));
        // image object: compressed bitmap of the PNG's 3 x 2 pixels, placed in the node's bounds
        assertEquals(3, plus.getInt(40 + 20));
        assertEquals(2, plus.getInt(40 + 24));
        assertEquals(1, plus.getInt(40 + 36));
        // The source width 3 is the bitmap's pixel width; the destination width 30 comes from the
        // node's second point.
        assertEquals(3F, plus.getFloat(116 + 28), 0F);
        assertEquals(30F, plus.getFloat(116 + 44), 0F);
        // font: 12 pt, bold italic, "Arial"; string: 2 characters at the node's point
        assertEquals(12F, plus.getFloat(184 + 16), 0F);
        assertEquals(3, plus.getInt(184 + 24));
        assertEquals(5, plus.getInt(184 + 32));
        assertEquals("Ar", new String(plus.array(), plus.arrayOffset() + 184 + 36, 4, StandardCharsets.UTF_16LE));
        // Draw-string flags 0x8002 mean a colour brush and font object 2; format id 0 at +16,
        // length 2, layout origin 4, 8, and text at +40.
        int s = 304;
        assertEquals(0xFF00FF00, plus.getInt(s + 12));
        assertEquals(0, plus.getInt(s + 16));
        assertEquals(2, plus.getInt(s + 20));
        assertEquals(4F, plus.getFloat(s + 24), 0F);
        assertEquals(8F, plus.getFloat(s + 28), 0F);
        assertEquals("Hi", new String(plus.array(), plus.arrayOffset() + s + 40, 4, StandardCharsets.UTF_16LE));
        // the outline is not drawn but warned of
        assertEquals(1, warnings.size());
        assertEquals(6, warnings.get(0).source);
    }

    @Test
    public void clipsGroupAndSlantsText() {
        PathData box = new PathData();
        box.paths.add(SegmentPath.fromBounds(new FloatRect(0, 0, 50, 40)));
        GroupNode group = new GroupNode();
        group.clip = box;
        TextNode text = new TextNode("A", new TextStyle(10, 2, new FontInfo("Serif", null), false, false, false), p(0, 0));
        text.fill = new Color(0xFF000000);
        text.textTransform = new AffineTransform(1, 0, -0.2F, 1, 0, 0);
        group.children.add(text);
        // Save at 40, clip path at 56, set clip at 116, second Save at 128, transform at 144, font
        // at 180, format at 228, draw string at 300, and the Restores at 344 and 360.
        ByteBuffer plus = record(group, new ArrayList<>());
        // clip path 1 intersected (combine mode 1); the slanted text drops the italic flag
        assertEquals(List.of("4001:0:28", "4004:0:12", "4025:0:16", "4008:301:60", "4033:101:12",
                "4025:0:16", "402c:0:36", "4008:602:48", "4008:700:72", "401c:8002:44",
                "4026:0:16", "4026:0:16", "4002:0:12"), walk(plus));
        // The inner Save takes stack index 1, and the Restore at 344 gives back that same index.
        assertEquals(1, plus.getInt(128 + 12));
        // The third matrix float is the text transform's shear of -0.2.
        assertEquals(-0.2F, plus.getFloat(144 + 20), 0F);
        assertEquals(0, plus.getInt(180 + 24));
        assertEquals(1, plus.getInt(228 + 72 + 44 + 12));
    }
}
