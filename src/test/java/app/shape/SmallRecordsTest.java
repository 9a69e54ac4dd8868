/*
 * Exercises four small value types. The first is a key-sorted property list with case-insensitive
 * lookup, numeric reads and content equality. The others are an integer-keyed boolean dictionary
 * and its copy, a composite filter that applies every filter but stops matching at the first miss,
 * and a holder whose equality follows its wrapped value. The helpers build lists from alternating
 * key/value strings and flatten them back to "key=value" text in iteration order.
 */
package app.shape;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import app.core.NodeValue;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class SmallRecordsTest {

    /**
     * Pairs are read two at a time, so an odd count of strings runs past the array end.
     */
    private static PropertyList props(String... pairs) {
        PropertyList list = new PropertyList();
        for (int i = 0; i < pairs.length; i += 2) {
            list.add(new PropertyEntry(pairs[i], pairs[i + 1]));
        }
        return list;
    }

    private static List<String> values(PropertyList list) {
        List<String> out = new ArrayList<>();
        for (PropertyEntry e : list) {
            out.add(e.key + "=" + e.value);
        }
        return out;
    }

    @Test
    public void propertyListKeepsValuesSortedAndRenames() {
        PropertyList list = props("width", "12", "Align", "left", "count", "7");
        // A key differing only in case counts as a duplicate, so the list keeps width=12 with its
        // original spelling.
        list.add(new PropertyEntry("WIDTH", "99"));
        assertEquals(List.of("Align=left", "count=7", "width=12"), values(list));
        assertEquals(4, list.version);
        assertEquals("left", list.getValue("ALIGN", "right"));
        assertEquals("right", list.getValue("missing", "right"));

        // renameKey finds the key ignoring case, places the entry under its new name in sorted
        // order and raises version from 4 to 5. A missing key changes nothing, not even the
        // version.
        list.renameKey("align", "z-align");
        assertEquals(List.of("count=7", "width=12", "z-align=left"), values(list));
        assertEquals(5, list.version);
        list.renameKey("missing", "other");
        assertEquals(5, list.version);
    }

    @Test
    public void propertyListReadsNumbersAndComparesContent() {
        PropertyList list = props("n", " 42 ", "big", "7", "neg", "-3", "text", "abc");
        // getInt trims " 42 " and matches "N" to "n". Non-numeric text and a missing key both give
        // the default.
        assertEquals(42, list.getInt("N", -1));
        assertEquals(-1, list.getInt("text", -1));
        assertEquals(-1, list.getInt("missing", -1));
        // getBoundedInt keeps results within 1..max. With max 5, 7 gives 5 and −3 gives 1, and
        // unreadable or missing values also give 1.
        assertEquals(5, list.getBoundedInt("big", 5));
        assertEquals(1, list.getBoundedInt("neg", 5));
        assertEquals(1, list.getBoundedInt("text", 5));
        assertEquals(1, list.getBoundedInt("missing", 5));

        PropertyList same = props("text", "abc", "neg", "-3", "big", "7", "n", " 42 ");
        // Entries sit sorted by key, so lists built in different orders are equal and hash alike.
        assertEquals(list, same);
        assertEquals(list.hashCode(), same.hashCode());
        // Values compare case-sensitively and a shorter list is unequal; an empty list hashes to
        // 0.
        assertFalse(list.contentEquals(props("n", " 42 ", "big", "7", "neg", "-3", "text", "ABC")));
        assertFalse(list.contentEquals(props("n", " 42 ")));
        assertNotEquals(list, new PropertyList() { });
        assertEquals(0, new PropertyList().hashCode());
    }

    @Test
    public void intKeyDictionaryCopiesIntoItsOwnStore() {
        IntKeyDictionary dict = new IntKeyDictionary();
        for (int key = 0; key < 10; key++) {
            // Puts keys 0, 7, …, 63, with true on even steps. Putting key 14 again overwrites it
            // in place, so the count stays 10 and slot 2, which holds key 14, turns false.
            dict.putBoolean(key * 7, key % 2 == 0);
        }
        dict.putBoolean(14, false);
        assertEquals(10, dict.map.count);
        assertEquals(Boolean.FALSE, dict.map.values.get(2));

        // copy gets its own store and a new identity with equal keys and values, so later puts
        // into the copy leave the source at 10 entries.
        IntKeyDictionary copy = dict.copy();
        assertNotSame(dict.map, copy.map);
        assertNotEquals(dict.identity, copy.identity);
        assertEquals(10, copy.map.count);
        for (int i = 0; i < 10; i++) {
            assertEquals(dict.map.keys[i], copy.map.keys[i]);
            assertEquals(dict.map.values.get(i), copy.map.values.get(i));
        }
        copy.putBoolean(100, true);
        assertEquals(11, copy.map.count);
        assertEquals(10, dict.map.count);
    }

    static final class Data implements FilterData {
        final List<String> log = new ArrayList<>();
    }

    /**
     * Each filter logs its name on apply and "?name" on matches, so the shared log records which
     * calls ran and in what order.
     */
    static DataFilter filter(String name, boolean match) {
        return new DataFilter() {
            public void apply(FilterData data) {
                ((Data) data).log.add(name);
            }

            public boolean matches(FilterData data) {
                ((Data) data).log.add("?" + name);
                return match;
            }
        };
    }

    @Test
    public void compositeFilterAppliesInOrderAndMatchesAll() {
        CompositeFilter all = new CompositeFilter();
        Data data = new Data();
        // With no filters, matches returns true.
        assertTrue(all.matches(data));
        all.filters.add(filter("a", true));
        all.filters.add(filter("b", false));
        all.filters.add(filter("c", true));
        all.apply(data);
        // apply runs a, b and c in order. matches stops at b's false, so c is never asked.
        assertFalse(all.matches(data));
        assertEquals(List.of("a", "b", "c", "?a", "?b"), data.log);
    }

    @Test
    public void valueHolderEqualsOnlyItsOwnClass() {
        NodeValue v = new NodeValue() {
            public String toString() {
                return "v";
            }
        };
        // Two holders of the same value are equal, hash as the value does, and pass toString
        // through.
        ValueHolder h = new ValueHolder(v);
        assertEquals(h, new ValueHolder(v));
        assertEquals(v.hashCode(), h.hashCode());
        assertEquals("v", h.toString());
        // A different value or an anonymous subclass of ValueHolder breaks equality, and
        // equals(null) is false.
        assertNotEquals(h, new ValueHolder(new NodeValue() { }));
        assertNotEquals(h, new ValueHolder(v) { });
        assertFalse(h.equals(null));
    }
}
