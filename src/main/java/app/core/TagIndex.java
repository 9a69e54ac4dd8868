package app.core;

import java.util.HashMap;

/**
 * The position of a name in a fixed list, for switching on names.
 */
public final class TagIndex {
    private final HashMap<String, Integer> positions = new HashMap<>();

    public TagIndex(String... names) {
        for (int i = 0; i < names.length; i++) {
            positions.putIfAbsent(names[i], i);
        }
    }

    /** The name's first position, or -1. */
    public int indexOf(String name) {
        Integer i = positions.get(name);
        return i == null ? -1 : i;
    }
}
