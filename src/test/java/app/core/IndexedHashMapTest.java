/*
 * Tests IndexedHashMap as a hash map keyed by byte strings that keeps insertion order. The tests
 * cover bucket growth, replacing or rejecting a repeated key, and write counting. Also covers its
 * static parser of space-separated integers from a style map with defaults, and a constructor that
 * builds a box from barcode result points on a BitMatrix, rebuilding a missing side, and copies
 * it.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.zxing.NotFoundException;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.BitMatrix;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class IndexedHashMapTest {

    /**
     * Keys are the UTF-8 bytes of the text wrapped in a ByteString.
     */
    private static ByteString key(String text) {
        return new ByteString(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void keepsInsertionOrderThroughRehash() {
        // The map starts at capacity 1, reports empty and never written, and returns index -1 for
        // an absent key.
        IndexedHashMap<String> map = new IndexedHashMap<>(1);
        assertTrue(map.isEmpty());
        assertTrue(map.isNeverWritten());
        assertEquals(-1, map.indexOf(key("k0")));
        for (int i = 0; i < 20; i++) {
            // Flag true rejects a key that is already present, as the next test shows.
            map.insert(key("k" + i), "v" + i, true);
            if (i == 2) {
                // After three entries the bucket array has 3 slots.
                assertEquals(3, ((int[]) map.buckets).length);
            }
        }
        // 3 slots grow to 7, then 17, then 37
        assertEquals(37, ((int[]) map.buckets).length);
        assertEquals(20, map.used);
        for (int i = 0; i < 20; i++) {
            // Each key's index stays its insertion position, even after three rehashes.
            assertEquals(i, map.indexOf(key("k" + i)));
            assertEquals("v" + i, map.get2(key("k" + i)));
        }
        // The values list is kept in insertion order, so position 7 holds "v7".
        assertEquals("v7", ((ArrayList<?>) map.values).get(7));
        assertNull(map.get2(key("k20")));
        assertFalse(map.isEmpty());
    }

    @Test
    public void replacesOrRejectsAnExistingKey() {
        IndexedHashMap<String> map = new IndexedHashMap<>(1);
        map.insert(key("a"), "1", true);
        map.insert(key("b"), "2", true);
        // Flag false replaces the value in place: "a" keeps index 0, used stays 2, and version
        // counts all three writes.
        map.insert(key("a"), "3", false);
        assertEquals("3", map.get2(key("a")));
        assertEquals(0, map.indexOf(key("a")));
        assertEquals(2, map.used);
        assertEquals(3, map.version);
        try {
            // The rejected insert throws IllegalStateException and leaves the old value "2".
            map.insert(key("b"), "4", true);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals("2", map.get2(key("b")));
        }
    }

    @Test
    public void parsesIntListOrDefaults() {
        SortedStringMap<String> styles = new SortedStringMap<>();
        styles.put("ranges", "3 12 x");
        ArrayList<Integer> ranges = new ArrayList<>();
        // The unparsable "x" becomes 0, giving 3, 12, 0.
        IndexedHashMap.parseIntList(styles, "ranges", ranges);
        assertEquals(Arrays.asList(3, 12, 0), ranges);
        ranges.clear();
        // A missing key falls back to the defaults 5, 8, 6, 1.
        IndexedHashMap.parseIntList(styles, "other", ranges);
        assertEquals(Arrays.asList(5, 8, 6, 1), ranges);
    }

    @Test
    public void boxRebuildsAMissingSide() throws NotFoundException {
        BitMatrix grid = new BitMatrix(100, 50);
        // With both right points null, the right side is rebuilt at x 99, the last column of the
        // 100-wide grid.
        IndexedHashMap<?> box = new IndexedHashMap<>(grid, new ResultPoint(10, 5), new ResultPoint(12, 40),
            null, null);
        // right side at x 99; the ints hold min left x, max right x, min top y, max bottom y
        assertArrayEquals(new int[] {10, 99, 5, 40}, new int[] {box.used, box.version, box.freeHead, box.freeCount});
        // The copy's values hold a ResultPoint on the rebuilt right side at x 99.
        IndexedHashMap<?> copy = new IndexedHashMap<>(box);
        assertEquals(99f, ((ResultPoint) copy.values).getX(), 0f);
        try {
            // With the first two points null, the constructor throws NotFoundException.
            new IndexedHashMap<>(grid, null, null, new ResultPoint(1, 1), null);
            fail();
        } catch (NotFoundException expected) {
            // both sides missing
        }
    }
}
