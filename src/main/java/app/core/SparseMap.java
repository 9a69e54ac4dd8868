package app.core;

import java.util.Arrays;

/**
 * Values under int keys, kept in ascending key order; size is the number of entries.
 */
public final class SparseMap<T> {
    public int[] keys = new int[8];
    public Object[] values = new Object[8];
    public int size;

    /** Adds the entry, or replaces the value under an existing key. */
    public void put(int key, T value) {
        int i = Arrays.binarySearch(keys, 0, size, key);
        if (i >= 0) {
            values[i] = value;
            return;
        }
        i = -i - 1;
        if (size == keys.length) {
            keys = Arrays.copyOf(keys, size * 2);
            values = Arrays.copyOf(values, size * 2);
        }
        System.arraycopy(keys, i, keys, i + 1, size - i);
        System.arraycopy(values, i, values, i + 1, size - i);
        keys[i] = key;
        values[i] = value;
        size++;
    }

    public int keyAt(int index) {
        return keys[index];
    }

    @SuppressWarnings("unchecked")
    public T valueAt(int index) {
        return (T) values[index];
    }
}
