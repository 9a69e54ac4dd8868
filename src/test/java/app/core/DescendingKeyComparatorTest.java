/*
 * Sorts entries holding long keys with DescendingKeyComparator and checks that the largest key
 * comes first, equal keys sit next to each other and the negative key comes last.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import app.layout.LongValueHolder;

public class DescendingKeyComparatorTest {

    @Test
    public void largerKeysComeFirst() {
        List<SortableEntry> entries = new ArrayList<>();
        // Includes a duplicate 3, a very large value and a negative one, so the order is checked
        // across sign and size.
        for (long v : new long[] {3, Long.MAX_VALUE / 2, -7, 3}) {
            SortableEntry e = new SortableEntry();
            e.key = new LongValueHolder(v, 0);
            entries.add(e);
        }
        Collections.sort(entries, new DescendingKeyComparator());
        assertEquals(Long.MAX_VALUE / 2, entries.get(0).key.value);
        assertEquals(3, entries.get(1).key.value);
        assertEquals(3, entries.get(2).key.value);
        assertEquals(-7, entries.get(3).key.value);
    }
}
