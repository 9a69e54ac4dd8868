/*
 * Checks SortedStringMap's key order under its three constructors: case-insensitive by default,
 * exact when passed false, or ordered by a given comparator.
 */
package app.core;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class SortedStringMapTest {

    @Test
    public void keysStayInOrderIgnoringCaseByDefault() {
        SortedStringMap<Integer> map = new SortedStringMap<>();
        map.put("/b.xml", 2);
        map.put("/A.xml", 1);
        map.put("/c.xml", 3);
        // With case-insensitive keys "/a.XML" matches "/A.xml", so the value becomes 10 while the
        // stored key keeps its first spelling.
        map.put("/a.XML", 10);
        assertEquals(Arrays.asList("/A.xml", "/b.xml", "/c.xml"), map.getKeys());
        assertEquals(Integer.valueOf(10), map.valueAt(0));
        assertEquals("/b.xml", map.getString(1));
        assertEquals(Integer.valueOf(3), map.getOrDefault("/C.XML", -1));
        assertEquals(Integer.valueOf(-1), map.getOrDefault("/d.xml", -1));

        SortedStringMap<Integer> exact = new SortedStringMap<>(false);
        exact.put("b", 2);
        // With exact comparison "B" and "b" stay separate keys, and "B" sorts first.
        exact.put("B", 1);
        assertEquals("B", exact.keyAt(0));
        assertEquals(Integer.valueOf(-1), exact.getOrDefault("c", -1));
        SortedStringMap<Integer> reversed = new SortedStringMap<>((x, y) -> y.compareTo(x));
        reversed.put("a", 1);
        reversed.put("b", 2);
        assertEquals("b", reversed.keyAt(0));
    }
}
