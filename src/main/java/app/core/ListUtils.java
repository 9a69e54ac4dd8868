package app.core;

import java.util.List;

/**
 * List helpers.
 */
public final class ListUtils {
    private ListUtils() {
    }

    public static <T> void add(List<T> list, T item) {
        list.add(item);
    }
}
