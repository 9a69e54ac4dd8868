package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class PdfHelpersTest {
    static final byte[] TEXT = "BT /F1 12 Tf 72 712 Td (PDF stream data, PDF stream data) Tj ET".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void deflateThenInflateGivesTheBytesBack() {
        byte[] zlib = PdfUtils.deflateBytes(TEXT, 1);
        assertEquals(0x78, zlib[0] & 0xFF);
        assertTrue(zlib.length < TEXT.length);
        assertArrayEquals(TEXT, PdfUtils.inflateBytes(zlib, 0, 1));
        byte[] raw = PdfUtils.deflateBytes(TEXT, 0);
        assertEquals(zlib.length - 6, raw.length);
        assertArrayEquals(TEXT, PdfUtils.inflateBytes(raw, 4, 0));
        // deflate appends behind what dest holds and counts only what it added
        ByteBuilder dest = new ByteBuilder(0);
        dest.write(new byte[] {1, 2, 3}, 0, 3);
        int added = PdfUtils.deflate(new ByteBuilder(TEXT, true), dest, 1);
        assertEquals(zlib.length, added);
        assertArrayEquals(zlib, Arrays.copyOfRange(dest.toByteArray(), 3, 3 + added));
    }

    @Test
    public void rawStreamCutBeforeItsLastByteIsInflatedWithAPaddingByte() {
        byte[] raw = PdfUtils.deflateBytes(TEXT, 0);
        assertEquals(0, raw[raw.length - 1]);
        byte[] cut = Arrays.copyOf(raw, raw.length - 1);
        try {
            PdfUtils.inflate(new ByteBuilder(cut, true), 0, 0);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof EOFException);
        }
        assertArrayEquals(TEXT, PdfUtils.inflateBytes(cut, 0, 0));
    }

    @Test
    public void compressionRulesAndErrors() {
        try {
            PdfUtils.deflateBytes(TEXT, 2);
            fail();
        } catch (Exception e) {
            assertEquals("Unknown compression method specified.", e.getMessage());
        }
        try {
            PdfUtils.inflateBytes(new byte[] {1, 2, 3, 4}, 0, 1);
            fail();
        } catch (Exception e) {
            assertTrue(e instanceof java.util.zip.ZipException);
        }
        // 255UShort counts: one byte, FF/FE plus an offset byte, or FD plus a big-endian short
        ByteBuilder out = new ByteBuilder(0);
        TableWriter w = new TableWriter(out, 0);
        for (int n : new int[] {7, 300, 600, 1000}) {
            PdfUtils.writeCount(n, w);
        }
        assertArrayEquals(new byte[] {7, (byte) 0xFF, 0x2F, (byte) 0xFE, 0x5E, (byte) 0xFD, 0x03, (byte) 0xE8}, out.toByteArray());
        ByteReader r = new ByteReader(out.toByteArray());
        for (int n : new int[] {7, 300, 600, 1000}) {
            assertEquals(n, PdfUtils.readCount(r));
        }
        assertEquals("/UseOutlines", PdfUtils.pageModeName(1));
    }

    static PathSegment square(float x, float y, float size) {
        return new PathSegment(new long[] {PackedPoint.pack(x, y), PackedPoint.pack(x + size, y),
                PackedPoint.pack(x + size, y + size), PackedPoint.pack(x, y + size)}, false);
    }

    @Test
    public void overlappingSquaresMergeIntoOneOutline() {
        ArrayList<PathSegment> shapes = new ArrayList<>();
        shapes.add(square(0, 0, 10));
        shapes.add(square(5, 5, 10));
        ArrayList<PathSegment> merged = PdfUtils.mergeShapes(shapes);
        assertEquals(1, merged.size());
        PointList outline = merged.get(0).points;
        assertEquals(8, outline.count);
        FloatRect box = PdfUtils.boundsFromPoints(outline, null);
        assertEquals(new FloatRect(0, 0, 15, 15), box);
        // the inner corners are where the edges cross, and no point lies inside both squares
        for (int i = 0; i < outline.count; i++) {
            long p = outline.get(i);
            assertFalse(square(0.5f, 0.5f, 9).contains(p) && square(5.5f, 5.5f, 9).contains(p));
        }
        assertTrue(Arrays.asList(pts(outline)).contains("10.0,5.0"));
        assertTrue(Arrays.asList(pts(outline)).contains("5.0,10.0"));
    }

    static String[] pts(PointList list) {
        String[] out = new String[list.count];
        for (int i = 0; i < list.count; i++) {
            out[i] = Float.intBitsToFloat((int) list.get(i)) + "," + PackedPoint.getY(list.get(i));
        }
        return out;
    }
}
