package app.core;

import java.util.Arrays;
import java.util.Objects;

/**
 * Packed points (see PackedPoint); the first count entries of data are in use.
 */
public final class PointList {
    public long[] data;
    public int count;

    public PointList() {
        data = new long[4];
    }

    public PointList(int capacity) {
        data = new long[capacity];
    }

    /**
     * copy false takes values over as the list's own array; true copies them.
     */
    public PointList(long[] values, boolean copy) {
        data = copy ? values.clone() : values;
        count = values.length;
    }

    public long get(int index) {
        return data[Objects.checkIndex(index, count)];
    }

    public void set(int index, long point) {
        data[Objects.checkIndex(index, count)] = point;
    }

    public void add(long point) {
        if (count == data.length) {
            data = Arrays.copyOf(data, Math.max(4, count * 2));
        }
        data[count++] = point;
    }

    /** The points in use, as a new array. */
    public long[] toArray() {
        return Arrays.copyOf(data, count);
    }

    public void reverse() {
        for (int i = 0, j = count - 1; i < j; i++, j--) {
            long t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }

    /**
     * Throws IndexOutOfBoundsException unless count entries from index lie within count.
     */
    public void checkRange(int index, int length) {
        Objects.checkFromIndexSize(index, length, count);
    }

    /** Inserts the points of other at index. */
    public void addAll(int index, PointList other) {
        Objects.checkIndex(index, count + 1);
        long[] items = Arrays.copyOf(other.data, other.count);
        if (count + items.length > data.length) {
            data = Arrays.copyOf(data, Math.max(count + items.length, count * 2));
        }
        System.arraycopy(data, index, data, index + items.length, count - index);
        System.arraycopy(items, 0, data, index, items.length);
        count += items.length;
    }

    /** Removes the point at index; the later points move down. */
    public long removeAt(int index) {
        long point = get(index);
        System.arraycopy(data, index + 1, data, index, count - index - 1);
        count--;
        return point;
    }
}
