package app.core;

import java.util.Map;

/**
 * Map helpers.
 */
public final class MapUtil {
    private MapUtil() {
    }

    public static <K, V> V getOrDefault(Map<K, V> map, K key, V fallback) {
        V v = map.get(key);
        return v != null ? v : fallback;
    }

    /** The value under key, or null. */
    public static <K, V> V lookup(Map<K, V> map, K key) {
        return map.get(key);
    }

    /** Puts value under key, replacing an earlier one. */
    public static <K, V> void put(Map<K, V> map, K key, V value) {
        map.put(key, value);
    }

    /** The value under key in a sorted string map, or null. */
    public static <V> V find(SortedStringMap<V> map, String key) {
        return map.getOrDefault(key, null);
    }
}
