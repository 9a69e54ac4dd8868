package app.core;

import java.util.Arrays;
import java.util.Objects;

/** A growable list of ints; the first length entries of items are in use. */
public final class IntList {
    public int[] items;
    public int length;

    public IntList() {
        this(4);
    }

    public IntList(int capacity) {
        items = new int[capacity];
    }

    public int get(int index) {
        return items[Objects.checkIndex(index, length)];
    }

    public void add(int value) {
        if (length == items.length) {
            items = Arrays.copyOf(items, Math.max(4, length * 2));
        }
        items[length++] = value;
    }

    public void addAll(IntList other) {
        for (int i = 0; i < other.length; i++) {
            add(other.items[i]);
        }
    }

    /** Equal to another IntList with the same entries in the same order. */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof IntList)) {
            return false;
        }
        IntList other = (IntList) o;
        return Arrays.equals(items, 0, length, other.items, 0, other.length);
    }

    @Override
    public int hashCode() {
        int h = 1;
        for (int i = 0; i < length; i++) {
            h = 31 * h + items[i];
        }
        return h;
    }
}
