/*
 * Writes font tables with TableWriter and reads them back with TableReader. It checks that a
 * maximum profile round-trips byte for byte in its full and short forms and rejects an unknown
 * version. It also checks that a character map with one format 12 subtable lays out its header,
 * encoding record and sorted groups as expected.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class FontTablesTest {

    /**
     * Renders any table into a fresh ByteBuilder starting at offset 0 and returns the bytes.
     */
    static byte[] write(TableBase table) {
        ByteBuilder out = new ByteBuilder(0);
        table.writeTo(new TableWriter(out, 0));
        return out.toByteArray();
    }

    @Test
    public void maximumProfileRoundTrips() {
        ByteBuilder b = new ByteBuilder(0);
        TableWriter w = new TableWriter(b, 0);
        w.writeInt(0x00010000);
        // The version 1.0 body is 14 shorts: numGlyphs is written as 0xFFFF, and the rest are i *
        // 3, so i = 2 gives maxPoints 6 and i = 14 gives maxComponentDepth 42.
        for (int i = 1; i <= 14; i++) {
            w.writeShort(i == 1 ? 0xFFFF : i * 3);   // numGlyphs 65535, then the 13 maxima
        }
        byte[] bytes = b.toByteArray();
        MaxProfileTable maxp = new MaxProfileTable(new TableReader(bytes, 0));
        // numGlyphs is read as a signed short, so 0xFFFF comes back as -1.
        assertEquals(-1, maxp.numGlyphs);
        assertEquals(6, maxp.maxPoints);
        assertEquals(42, maxp.maxComponentDepth);
        assertArrayEquals(bytes, write(maxp));

        // The version 0.5 form holds only the version and numGlyphs (7), six bytes in all, and
        // must be written back unchanged.
        byte[] short05 = {0, 0, 0x50, 0, 0, 7};
        assertArrayEquals(short05, write(new MaxProfileTable(new TableReader(short05, 0))));
        try {
            // Version 0x00020000 must throw UnsupportedOperationException.
            new MaxProfileTable(new TableReader(new byte[] {0, 2, 0, 0, 0, 1}, 0));
            throw new AssertionError("version 2 read");
        } catch (UnsupportedOperationException expected) {
        }
    }

    @Test
    public void characterMapWithAFormat12Subtable() {
        SparseMap<Integer> map = new SparseMap<>();
        map.put(0x1F600, 7);
        map.put(0x41, 3);
        // Codes are put in reverse order, so the writer has to sort them into groups.
        final DataRange sub = new IndexTable(3, 10, map, 0);
        AbstractEntryTable cmap = new AbstractEntryTable(new ValueList<>(), 1) {
            @Override public boolean hasFlag() { return false; }
            @Override public DataRange[] getChildren() { return new DataRange[] {sub}; }
        };
        byte[] bytes = write(cmap);
        TableReader r = new TableReader(bytes, 0);
        assertEquals(0, r.readShort());        // version
        assertEquals(1, r.readShort());        // one encoding record
        assertEquals(3, r.readShort());        // platform
        assertEquals(10, r.readShort());       // encoding
        // The offset is 12: a 4-byte header plus one 8-byte encoding record.
        assertEquals(12, r.readInt());         // subtable offset
        assertEquals(12, r.readShort());       // format
        assertEquals(0, r.readShort());
        // The length is a 16-byte format 12 header plus 12 bytes for each of the two groups.
        assertEquals(16 + 2 * 12, r.readInt());
        assertEquals(0, r.readInt());          // language
        assertEquals(2, r.readInt());          // groups, in code order
        int[] groups = {0x41, 0x41, 3, 0x1F600, 0x1F600, 7};
        for (int g : groups) {
            assertEquals(g, r.readInt());
        }
        // The reader must stop exactly at the end of the buffer, so no padding follows the last
        // group.
        assertEquals(bytes.length, r.position);

        NameEntry[] names = {new NameEntry(1, 0, 0), new NameEntry(3, 1, 0x409)};
        // Results are compared by identity, and the pair (0, 0) matches neither entry.
        assertSame(names[1], AbstractEntryTable.findTypedEntry(names, 1, 0x409));
        assertSame(names[0], AbstractEntryTable.findEntry(names, 1, 0));
        assertNull(AbstractEntryTable.findTypedEntry(names, 0, 0));
    }
}
