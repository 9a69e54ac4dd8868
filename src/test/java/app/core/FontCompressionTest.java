package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Test;

public class FontCompressionTest {

    /** Big-endian bytes of the values, each written as `width` bytes (1, 2 or 4). */
    static byte[] be(int width, int... values) {
        ByteBuffer b = ByteBuffer.allocate(values.length * width);
        for (int v : values) {
            if (width == 1) b.put((byte) v); else if (width == 2) b.putShort((short) v); else b.putInt(v);
        }
        return b.array();
    }

    static byte[] cat(byte[]... parts) {
        ByteBuffer b = ByteBuffer.allocate(Arrays.stream(parts).mapToInt(p -> p.length).sum());
        for (byte[] p : parts) b.put(p);
        return b.array();
    }

    /** An sfnt: offset table, directory in tag order, tables 4-byte aligned. */
    static byte[] sfnt(Map<String, byte[]> tables) {
        int n = tables.size(), offset = 12 + 16 * n, size = offset;
        for (byte[] t : tables.values()) size += t.length + 3 & ~3;
        ByteBuffer b = ByteBuffer.allocate(size).putInt(0x00010000).putShort((short) n).putShort((short) 0).putInt(0);
        for (Map.Entry<String, byte[]> e : tables.entrySet()) {
            b.put(e.getKey().getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(offset).putInt(e.getValue().length);
            b.mark().position(offset).put(e.getValue()).reset();
            offset += e.getValue().length + 3 & ~3;
        }
        return b.array();
    }

    static byte[] table(byte[] font, String tag) {
        ByteBuffer b = ByteBuffer.wrap(font);
        for (int i = 0; i < b.getShort(4); i++) {
            int r = 12 + 16 * i;
            if (new String(font, r, 4, StandardCharsets.ISO_8859_1).equals(tag)) {
                return Arrays.copyOfRange(font, b.getInt(r + 8), b.getInt(r + 8) + b.getInt(r + 12));
            }
        }
        return null;
    }

    // Glyph 1: a contour (100,0) on, (300,700) off, (500,0) on; instructions PUSHB[1] 5 7, SVTCA[y], CALL.
    static final byte[] TRIANGLE = cat(be(2, 1, 100, 0, 500, 700, 2, 5), be(1, 0xB1, 5, 7, 0x00, 0x2B),
            be(1, 0x33, 0x12, 0x13, 100, 200, 200), be(2, 700, -700), new byte[1]);
    // Glyph 2: glyph 1 moved by (100, 0), no instructions.
    static final byte[] COMPOSITE = be(2, -1, 100, 0, 600, 700, 0x0002, 1, 100 << 8);

    static TreeMap<String, byte[]> tables(int maxpVersion, int hheaVersion) {
        TreeMap<String, byte[]> t = new TreeMap<>();
        byte[] head = new byte[54];
        ByteBuffer.wrap(head).putInt(0x00010000).putInt(12, 0x5F0F3CF5).putShort(18, (short) 1000);
        t.put("head", head);
        byte[] hhea = new byte[36];
        ByteBuffer.wrap(hhea).putInt(hheaVersion).putShort(34, (short) 2);
        t.put("hhea", hhea);
        t.put("maxp", cat(be(4, maxpVersion), be(2, 3)));
        t.put("hmtx", be(2, 500, 0, 600, 100, 100));
        t.put("loca", be(2, 0, 0, 15, 24));
        t.put("glyf", cat(TRIANGLE, COMPOSITE));
        // hdmx: 10 ppem widths 5, 6, 8 (8 where 6 is predicted), 12 ppem widths 6, 7, 7 as predicted
        t.put("hdmx", cat(be(2, 0, 2), be(4, 8), be(1, 10, 8, 5, 6, 8, 0, 0, 0, 12, 7, 6, 7, 7, 0, 0, 0)));
        // VDMX: one ratio, one group for heights 8 to 10
        t.put("VDMX", cat(be(2, 1, 1, 1), be(1, 1, 1, 1, 1), be(2, 12, 3), be(1, 8, 10),
                be(2, 8, 7, -2, 9, 8, -2, 10, 10, -3)));
        t.put("cvt ", be(2, 10, 20, -5, 500));
        return t;
    }

    @Test
    public void compressesGlyphsAndDeviceTables() {
        FontData result = FontCompressor.compressFont(sfnt(tables(0x00005000, 0x00010000)));
        byte[] font = (byte[]) result.data;
        TreeMap<String, byte[]> in = tables(0x00005000, 0x00010000);

        // loca is rebuilt from the glyphs, so it is stored empty; head, hhea, maxp, hmtx stay.
        assertEquals(0, table(font, "loca").length);
        for (String tag : new String[] {"hhea", "maxp", "hmtx"}) {
            assertArrayEquals(tag, in.get(tag), table(font, tag));
        }
        assertEquals(0, (int) FontBuilder.checksum(font, 0, font.length) - 0xB1B0AFBA);

        // Glyph 0 empty; glyph 1: 1 contour, end point 2, flags 11 (dx 100 alone), 95|0x80 (off
        // curve, byte deltas 200 and 700), 93 (200, -700), their bytes, 2 pushes and 2 code bytes;
        // glyph 2 as it was.
        assertArrayEquals(cat(be(1, 0, 0, 0, 1, 2, 11, 95 | 0x80, 93, 100, 199, 0xBB, 199, 0xBB, 2, 2), COMPOSITE),
                table(font, "glyf"));
        assertArrayEquals(be(1, 5, 7), result.pushData);
        assertArrayEquals(be(1, 0x00, 0x2B), result.code);

        // hdmx: header and pixel sizes kept; predicted widths cost a 0 bit, the +2 costs 1100.
        assertArrayEquals(cat(be(2, 0, 2), be(4, 8), be(1, 10, 8, 12, 7, 0b00110000, 0)), table(font, "hdmx"));

        // VDMX: header, ratio and offset kept; the group as recs, the fitted scales 1896 and 531
        // (2048ths of yMax and -yMin per height) and 9 surprises, all 0 but yMax 10 at 10 (100).
        assertArrayEquals(cat(be(2, 1, 1, 1), be(1, 1, 1, 1, 1), be(2, 12, 3, 1896, 531), be(1, 0b00000001, 0)),
                table(font, "VDMX"));

        // cvt: the count, then deltas 10, 10, -25, 505.
        assertArrayEquals(be(1, 0, 4, 10, 10, 239, 25, 249, 29), table(font, "cvt "));
    }

    @Test
    public void tablesLargerCompressedAreStoredAsTheyWere() {
        // hdmx widths of 100 where 5 and 6 are predicted: stored with version 65535 - 0.
        byte[] hdmx = cat(be(2, 0, 1), be(4, 8), be(1, 10, 100, 100, 100, 100, 0, 0, 0));
        AndroidMatrix metrics = new AndroidMatrix(new TableReader(be(2, 500, 0, 600, 0, 600, 0), 0), 3, 3, 16);
        byte[] stored = FontCompressor.compressGlyf(hdmx, (short) 3, (short) 1000, metrics);
        assertArrayEquals(cat(be(2, 0xFFFF), Arrays.copyOfRange(hdmx, 2, hdmx.length)), stored);

        // A VDMX group far from any fitted scale: stored with version 65535 - 1.
        byte[] vdmx = cat(be(2, 1, 1, 1), be(1, 1, 1, 1, 1), be(2, 12, 2), be(1, 8, 9),
                be(2, 8, 100, -100, 9, -100, 100));
        assertArrayEquals(cat(be(2, 0xFFFE), Arrays.copyOfRange(vdmx, 2, vdmx.length)),
                FontCompressor.compressVdmx(vdmx));
    }

    @Test
    public void cvtDeltasEscapeBeyondEightStepsAndIgnoreAnOddByte() {
        // 3000 is past 8 * 238 + 237: escape 238 and the word; the trailing byte is dropped.
        assertArrayEquals(be(1, 0, 2, 0, 238, 0x0B, 0xB8), FontCompressor.encodeCvt(cat(be(2, 0, 3000), new byte[1])));
        assertThrows(NullPointerException.class, () -> FontCompressor.encodeCvt(null));
    }

    @Test
    public void invalidFontsGiveNullAndUnsupportedVersionsThrow() {
        assertNull(FontCompressor.compressFont(new byte[12]));
        TreeMap<String, byte[]> noMetrics = tables(0x00005000, 0x00010000);
        noMetrics.remove("hmtx");
        assertNull(FontCompressor.compressFont(sfnt(noMetrics)));

        assertEquals("Unsupported maximum profile version.", assertThrows(UnsupportedOperationException.class,
                () -> FontCompressor.compressFont(sfnt(tables(0x00020000, 0x00010000)))).getMessage());
        assertThrows(UnsupportedOperationException.class,
                () -> FontCompressor.compressFont(sfnt(tables(0x00005000, 0x00020000))));
    }
}
