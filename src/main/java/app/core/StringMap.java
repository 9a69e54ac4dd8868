package app.core;

import java.util.HashMap;
import java.util.Locale;

/**
 * A map with string keys, compared as .NET's StringComparison says: 1, 3 and 5 ignore case, the
 * others are ordinal.
 */
public final class StringMap<V> {
    public final HashMap<String, V> map = new HashMap<>();
    public final boolean ignoreCase;

    public StringMap(int comparison) {
        ignoreCase = comparison == 1 || comparison == 3 || comparison == 5;
    }

    private String key(String key) {
        return ignoreCase && key != null ? key.toLowerCase(Locale.ROOT) : key;
    }

    /** Stores value under key; with replace false a key already present keeps its value. */
    public void put(String key, V value, boolean replace) {
        if (replace || !map.containsKey(key(key))) {
            map.put(key(key), value);
        }
    }

    /** The value under key, or null. */
    public V get(String key) {
        return map.get(key(key));
    }
}
