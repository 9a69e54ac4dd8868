package app.core;

import java.util.LinkedHashMap;

/**
 * A set that keeps its items in the order they were first added.
 */
public final class LinkedSet<T> {
    public final LinkedHashMap<T, Boolean> map = new LinkedHashMap<>();

    /** False when the item was there already. */
    public boolean add(T item) {
        return map.put(item, Boolean.TRUE) == null;
    }
}
