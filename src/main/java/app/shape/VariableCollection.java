package app.shape;

import app.core.SortedStringMap;

import java.util.AbstractMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Document variables by name, names in order without regard to case.
 */
public final class VariableCollection implements Iterable<Map.Entry<String, String>> {
    public final Entries entries = new Entries();

    public static final class Entries {
        public final SortedStringMap<String> map = new SortedStringMap<>(true);
        public int count;
    }

    /** The variable's value, or null when there is none of that name. */
    public String get(String name) {
        return entries.map.getOrDefault(name, null);
    }

    /** Sets the variable, replacing the value of one of that name. */
    public void add(String name, String value) {
        entries.map.put(name, value);
        entries.count = entries.map.keys.size();
    }

    @Override
    public Iterator<Map.Entry<String, String>> iterator() {
        return new Iterator<Map.Entry<String, String>>() {
            int index;

            @Override
            public boolean hasNext() {
                return index < entries.count;
            }

            @Override
            public Map.Entry<String, String> next() {
                int i = index++;
                return new AbstractMap.SimpleImmutableEntry<>(entries.map.getString(i), entries.map.valueAt(i));
            }
        };
    }
}
