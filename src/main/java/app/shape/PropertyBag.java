package app.shape;

import java.util.HashMap;

/** Property values under int keys; a key never set reads as null. */
public final class PropertyBag {
    public HashMap<Integer, Object> values = new HashMap<>();

    public Object get(int key) {
        return values.get(key);
    }

    public void set(int key, Object value) {
        values.put(key, value);
    }

    /** A bag of its own with the same values. */
    public PropertyBag copy() {
        PropertyBag bag = new PropertyBag();
        bag.values.putAll(values);
        return bag;
    }
}
