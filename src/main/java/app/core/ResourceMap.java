package app.core;

import java.util.HashMap;

/**
 * Definitions by id.
 */
public class ResourceMap {
    public final HashMap<String, Object> items = new HashMap<>();

    public void put(String id, Object item) {
        items.put(id, item);
    }

    /** The definition with that id; an unknown id throws. */
    public Object lookup(String id) {
        Object item = items.get(id);
        if (item == null) {
            throw new CurveException(StringUtil.concat("Unknown reference: ", id));
        }
        return item;
    }
}
