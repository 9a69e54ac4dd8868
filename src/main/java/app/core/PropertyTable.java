package app.core;

import java.util.HashMap;

/**
 * Shape property values by numeric key.
 */
public class PropertyTable {
    public HashMap<Integer, Object> values = new HashMap<>();

    public Object get(int key) {
        return values.get(key);
    }

    /** The value of the key, or null when it is not set. */
    public Object getValue(int key) {
        return values.get(key);
    }

    public void put(int key, Object value) {
        values.put(key, value);
    }
}
