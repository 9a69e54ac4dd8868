/*
 * Tests the ordering of package part names, the walk over an offset table read from a binary
 * reader, and a drawing-id record that needs two ints. The helper packs ints into bytes for the
 * reader.
 */
package app.shape;

import static org.junit.Assert.assertEquals;

import app.core.BinaryReader;
import app.core.ByteBuilder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class OfficeRecordsTest {

    static BinaryReader reader(int... ints) {
        ByteBuilder b = new ByteBuilder(4 * ints.length);
        for (int v : ints) {
            for (int i = 0; i < 4; i++) {
                // Shifting by 8 * i brings byte i to the bottom, so each int is written least
                // significant byte first.
                b.write(v >>> 8 * i);
            }
        }
        return new BinaryReader(b);
    }

    @Test
    public void packagePartsSortKnownPartsFirst() {
        List<String> parts = new ArrayList<>(Arrays.asList("/word/styles.xml", "/word/document.xml",
                "/docProps/app.xml", "/_rels/.rels", "/[Content_Types].xml"));
        parts.sort(new PartOrderComparator());
        // Content types, then the root relationships, then the main document come first; the
        // remaining parts follow after them.
        assertEquals(Arrays.asList("/[Content_Types].xml", "/_rels/.rels", "/word/document.xml",
                "/docProps/app.xml", "/word/styles.xml"), parts);
        // A null name sorts before a known part.
        assertEquals(-1, new PartOrderComparator().compare(null, "/_rels/.rels"));
    }

    @Test
    public void offsetTableWalksItemPairs() {
        // 28 bytes with 4 reserved per item: 3 items, 4 offsets
        BinaryReader r = reader(0, 10, 25, 40, 99);
        List<String> items = new ArrayList<>();
        // Each item runs from one offset to the next. The reader is at 16 in every callback, which
        // equals 4 offsets of 4 bytes each, so all offsets are read before any callback runs.
        SequenceUtil.walkSequence(r, 28, 4, (s, start, end) -> items.add(start + "-" + end + "@" + s.position), null);
        assertEquals(Arrays.asList("0-10@16", "10-25@16", "25-40@16"), items);
        // A size of zero yields no items, so the list still holds the three from the first walk.
        SequenceUtil.walkSequence(r, 0, 4, (s, start, end) -> items.add("none"), null);
        assertEquals(3, items.size());
    }

    @Test
    public void drawingIdRecord() {
        FileIdentifier id = new FileIdentifier(reader(3, 1026));
        assertEquals("Fidcl, dgid:3, cspidCur:1026", id.toString());
        try {
            // A single int is too short for the two fields, and construction fails instead of
            // returning a partial record.
            new FileIdentifier(reader(3));
            throw new AssertionError();
        } catch (IllegalStateException expected) {
        }
    }
}
