/*
 * Exercises PdfUtils helpers and two decoders: deflate and inflate in zlib and raw form, 255UShort
 * count coding, system-property parsing and approval checks, painter choice from a graphics state,
 * and merging of overlapping squares into outlines. Lister, a ChunkDecoder, records each chunk of
 * a byte stream built by chunk and records, so the tests can see where the walk stops. ImageFilter
 * is fed images written by ImageIO. Tests that touch System properties or PendingErrors.error
 * restore them in finally blocks.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class PdfHelpersTest {
    /**
     * The repeated phrase makes the text compressible, so the zlib form is expected to be shorter
     * than its input.
     */
    static final byte[] TEXT = "BT /F1 12 Tf 72 712 Td (PDF stream data, PDF stream data) Tj ET".getBytes(StandardCharsets.US_ASCII);

    @Test
    public void deflateThenInflateGivesTheBytesBack() {
        byte[] zlib = PdfUtils.deflateBytes(TEXT, 1);
        // Method 1 gives zlib output, whose first byte is 0x78.
        assertEquals(0x78, zlib[0] & 0xFF);
        assertTrue(zlib.length < TEXT.length);
        assertArrayEquals(TEXT, PdfUtils.inflateBytes(zlib, 0, 1));
        byte[] raw = PdfUtils.deflateBytes(TEXT, 0);
        // Raw output is 6 bytes shorter because the zlib form adds a 2-byte header and a 4-byte
        // Adler-32 checksum.
        assertEquals(zlib.length - 6, raw.length);
        assertArrayEquals(TEXT, PdfUtils.inflateBytes(raw, 4, 0));
        // deflate appends behind what dest holds and counts only what it added
        ByteBuilder dest = new ByteBuilder(0);
        dest.write(new byte[] {1, 2, 3}, 0, 3);
        int added = PdfUtils.deflate(new ByteBuilder(TEXT, true), dest, 1);
        // The count returned equals the zlib length alone and leaves out the 3 bytes dest already
        // held.
        assertEquals(zlib.length, added);
        assertArrayEquals(zlib, Arrays.copyOfRange(dest.toByteArray(), 3, 3 + added));
    }

    @Test
    public void rawStreamCutBeforeItsLastByteIsInflatedWithAPaddingByte() {
        byte[] raw = PdfUtils.deflateBytes(TEXT, 0);
        // The raw stream ends with a 0 byte, which the cut copy drops.
        assertEquals(0, raw[raw.length - 1]);
        byte[] cut = Arrays.copyOf(raw, raw.length - 1);
        try {
            // inflate on a ByteBuilder reaches the end of the cut data and throws EOFException,
            // while inflateBytes on the same bytes still returns the full text.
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
            // Method 2 is neither raw nor zlib, so deflateBytes rejects it.
            assertEquals("Unknown compression method specified.", e.getMessage());
        }
        try {
            // Four arbitrary bytes make no valid zlib header, so inflation fails with
            // ZipException.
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
        // 7 fits in one byte; 300 is FF then 300-253 = 47 (0x2F); 600 is FE then 600-506 = 94
        // (0x5E); 1000 is FD then 0x03E8.
        assertArrayEquals(new byte[] {7, (byte) 0xFF, 0x2F, (byte) 0xFE, 0x5E, (byte) 0xFD, 0x03, (byte) 0xE8}, out.toByteArray());
        ByteReader r = new ByteReader(out.toByteArray());
        for (int n : new int[] {7, 300, 600, 1000}) {
            assertEquals(n, PdfUtils.readCount(r));
        }
        assertEquals("/UseOutlines", PdfUtils.pageModeName(1));
    }

    @Test
    public void propertyAndApprovalChecks() {
        String name = "app.core.pdfHelpersTest.count";
        // System properties are shared by the whole JVM, so the finally block clears this one and
        // later tests never see it.
        System.setProperty(name, "-42");
        try {
            assertEquals(-42, PdfUtils.getIntProperty(name, 5, -100, 100, 0, null));
            // An unset property returns the default 7 even though 7 lies outside 1..2.
            assertEquals(7, PdfUtils.getIntProperty(name + ".unset", 7, 1, 2, 0, null));
            try {
                // With the fifth argument 4 the message reports a lower bound of 1, not the 0
                // passed, and -42 is out of range.
                PdfUtils.getIntProperty(name, 5, 0, 100, 4, null);
                fail();
            } catch (IllegalStateException e) {
                assertEquals("System property '" + name + "' should be in range 1..100, but is '-42'", e.getMessage());
            }
            System.setProperty(name, "12x");
            try {
                // A value that does not parse as a number gets its own message, distinct from the
                // range message.
                PdfUtils.getLongProperty(name, 5, 0, 100, 0, null);
                fail();
            } catch (IllegalStateException e) {
                assertEquals("System property '" + name + "' has unrecognized value '12x'", e.getMessage());
            }
        } finally {
            System.clearProperty(name);
        }
        PdfUtils.checkApproved(false, "test");
        try {
            // Asking for an approved implementation from this test thread throws, and the name is
            // appended to the message.
            PdfUtils.checkApproved(true, "RSA");
            fail();
        } catch (ThreadMismatchException e) {
            assertEquals("Attempt to use approved implementation in unapproved thread: RSA", e.getMessage());
        }
        // A pending error makes even the unapproved check fail, with that error as the cause; the
        // finally block resets the shared field.
        PendingErrors.error = new IllegalStateException("self-test failed");
        try {
            PdfUtils.checkApproved(false, "test");
            fail();
        } catch (PendingErrorException e) {
            assertSame(PendingErrors.error, e.getCause());
        } finally {
            PendingErrors.error = null;
        }
    }

    @Test
    public void painterFollowsDashAndStrokeOfTheState() {
        ShapeNode node = new ShapeNode();
        node.state = new GraphicsState();
        node.state.dashArray = new float[] {3, 1};
        PaintOptions options = new PaintOptions();
        assertTrue(PdfUtils.selectPainter(node, options) instanceof DashPainter);
        // a solid line style, or a [0 1] pattern, is no dash
        node.state.lineStyle = 1;
        node.state.strokeMode = 1;
        assertTrue(PdfUtils.selectPainter(node, options) instanceof StrokePainter);
        options.basicOnly = true;
        assertTrue(PdfUtils.selectPainter(node, options) instanceof BasicPainter);
        // cap codes set the end markers and mark the style changed
        PdfUtils.applyStyleCode(node.state, 18, true);
        assertEquals(4, node.state.markers.end.shape);
        assertEquals(0, node.state.endStyle);
        assertEquals(1, node.state.markers.changed);
    }

    /**
     * Builds a square as four packed corners, starting at x,y and going to x+size, then to the far
     * corner, then to y+size.
     */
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
            // Shrinking each square by 0.5 on every side keeps edge points outside, so only a
            // point strictly inside the 5..10 overlap would fail this.
            assertFalse(square(0.5f, 0.5f, 9).contains(p) && square(5.5f, 5.5f, 9).contains(p));
        }
        assertTrue(Arrays.asList(pts(outline)).contains("10.0,5.0"));
        assertTrue(Arrays.asList(pts(outline)).contains("5.0,10.0"));

        // A third shape keeps the outlines that the merges before it left apart.
        shapes = new ArrayList<>(Arrays.asList(square(0, 0, 10), square(20, 0, 10), square(40, 0, 10)));
        ArrayList<String> corners = new ArrayList<>();
        // Each result's first point is collected, so each of the three squares must come back as
        // an outline of its own.
        for (PathSegment s : PdfUtils.mergeShapes(shapes)) corners.add(pts(s.points)[0]);
        assertTrue(corners.containsAll(Arrays.asList("0.0,0.0", "20.0,0.0", "40.0,0.0")));
    }

    static String[] pts(PointList list) {
        String[] out = new String[list.count];
        for (int i = 0; i < list.count; i++) {
            // x is read as the float bits held in the low 32 bits of the packed long.
            out[i] = Float.intBitsToFloat((int) list.get(i)) + "," + PackedPoint.getY(list.get(i));
        }
        return out;
    }

    /** Lists each chunk as type:length:position after the header; stops after a type-2 chunk when told. */
    static final class Lister extends ChunkDecoder {
        final List<String> seen = new ArrayList<>();
        final GroupNode group = new GroupNode();
        boolean stopAfterTwo;
        boolean finishCalled;

        Lister(ByteSource source, long offset) {
            super(new DecodeContext(source, offset), new DecoderInput("test"));
        }

        @Override
        public void begin() {
            // begin copies stopAfterTwo into the decoder's finished flag before any chunk is read.
            finished = stopAfterTwo;
        }

        @Override
        public void readChunk() {
            // The position is the source offset just past the chunk's 8-byte header.
            seen.add(chunks.type + ":" + chunks.length + ":" + chunks.output.source.getPosition());
            // reads one field only; the walk still goes on at the chunk's end
            if (chunks.length > 8) {
                chunks.output.readInt();
            }
            if (chunks.type == 2) {
                // Setting state.done after a type-2 chunk ends the walk, so the chunks after it in
                // each test are never listed.
                state.done = true;
            }
        }

        @Override
        public GroupNode result() {
            return group;
        }

        @Override
        public void finish() {
            finishCalled = true;
        }
    }

    /**
     * Writes type and length as 4 little-endian bytes each, then pads with 0xAA up to length, so
     * the length includes the 8 header bytes and a length of 8 or less adds no padding.
     */
    static void chunk(ByteArrayOutputStream out, int type, int length) {
        for (int v : new int[] {type, length}) {
            for (int i = 0; i < 4; i++) {
                out.write(v >>> 8 * i);
            }
        }
        for (int i = 8; i < length; i++) {
            out.write(0xAA);
        }
    }

    /**
     * Two 0x55 bytes come first, which is why each Lister starts at offset 2; seek(0) rewinds
     * after writing.
     */
    static ByteBuilder records(int... typeLength) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x55);
        out.write(0x55);
        for (int i = 0; i < typeLength.length; i += 2) {
            chunk(out, typeLength[i], typeLength[i + 1]);
        }
        ByteBuilder records = new ByteBuilder(0);
        records.write(out.toByteArray(), 0, out.size());
        records.seek(0);
        return records;
    }

    @Test
    public void chunksAreWalkedUpToTheEndChunk() {
        // Trace: chunk 1 starts at 2 with data at 10, the next starts at 2+20 = 22 with data at
        // 30, and the third at 22+12 = 34 with data at 42; type 2 ends the walk, so the chunks of
        // type 14 and 5 are skipped.
        Lister lister = new Lister(records(1, 20, 70, 12, 2, 8, 14, 20, 5, 8), 2);
        GroupNode group = lister.decode();
        assertSame(lister.group, group);
        assertEquals(List.of("1:20:10", "70:12:30", "2:8:42"), lister.seen);
        assertTrue(lister.finishCalled);
    }

    @Test
    public void imageFilterReadsTheSizeFromTheImageHeader() throws Exception {
        for (String format : new String[] {"png", "gif", "bmp", "jpg"}) {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(37, 21, java.awt.image.BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            assertTrue(javax.imageio.ImageIO.write(img, format, out));
            byte[] bytes = out.toByteArray();
            ImageNode node = (ImageNode) new ImageFilter(bytes).decode();
            // The size is packed as 37,21, the width and height given to BufferedImage.
            assertEquals(format, PackedPoint.pack(37, 21), node.size);
            assertEquals(0L, node.location);
            assertSame(bytes, node.data);
        }
        try {
            new ImageFilter("%PDF-1.4".getBytes()).decode();
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("Unknown image format.", e.getMessage());
        }
    }

    @Test
    public void walkEndsOnShortLengthsTruncatedHeadersAndWhenDone() {
        // The second chunk, at 14, claims length 4, less than its own 8-byte header, so the walk
        // ends after the first.
        Lister shortLength = new Lister(records(1, 12, 9, 4, 1, 8), 2);
        shortLength.decode();
        assertEquals(List.of("1:12:10"), shortLength.seen);
        // four bytes after the last chunk cannot hold a header
        ByteBuilder tail = records(1, 8);
        // Seeking to the end makes the four extra bytes follow the chunk instead of overwriting
        // it.
        tail.seek(tail.size());
        tail.write(new byte[] {1, 0, 0, 0}, 0, 4);
        Lister truncated = new Lister(tail, 2);
        truncated.decode();
        assertEquals(List.of("1:8:10"), truncated.seen);
        // a length of 2^31 or more is read unsigned, past what the source can seek: it throws, and
        // finish still runs
        Lister failing = new Lister(records(1, 0x80000000, 1, 8), 2);
        try {
            failing.decode();
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(List.of("1:2147483648:10"), failing.seen);
            assertTrue(failing.finishCalled);
        }
        Lister done = new Lister(records(1, 8, 2, 8, 1, 8), 2);
        done.stopAfterTwo = true;
        done.decode();
        // The walk ends after the type-2 chunk at 10+8 = 18, and the last chunk is never read.
        assertEquals(List.of("1:8:10", "2:8:18"), done.seen);
        assertTrue(done.finishCalled);
    }
}
