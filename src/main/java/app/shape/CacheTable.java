package app.shape;

import java.util.HashMap;

/**
 * A cache of looked-up values by key.
 */
public final class CacheTable extends HashMap<Object, Object> {
    public CacheTable(int capacity) {
        super(capacity);
    }
}
