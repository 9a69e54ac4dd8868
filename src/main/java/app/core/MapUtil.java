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
}
