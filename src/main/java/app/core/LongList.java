package app.core;

import java.util.Arrays;
import java.util.Objects;

/**
 * A growable list of longs; the first size entries of items are in use.
 */
public final class LongList {
    public long[] items;
    public int size;

    public LongList(int capacity) {
        items = new long[capacity];
    }

    public long get(int index) {
        return items[Objects.checkIndex(index, size)];
    }

    public void set(int index, long value) {
        items[Objects.checkIndex(index, size)] = value;
    }

    public void add(long value) {
        if (size == items.length) {
            items = Arrays.copyOf(items, Math.max(4, size * 2));
        }
        items[size++] = value;
    }

    /**
     * Throws IndexOutOfBoundsException unless count entries from index lie within size.
     */
    public void checkRange(int index, int count) {
        Objects.checkFromIndexSize(index, count, size);
    }
}
