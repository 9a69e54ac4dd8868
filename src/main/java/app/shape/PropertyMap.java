/*
 * Wraps a HashMap keyed by int id: get returns null for an id never put, and put replaces.
 */
package app.shape;

import java.util.HashMap;

/**
 * Attribute values by attribute id.
 */
public class PropertyMap {
    public final HashMap<Integer, Object> values = new HashMap<>();

    public Object get(int key) {
        return values.get(key);
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }
}
