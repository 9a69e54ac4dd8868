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

    public void add(long point) {
        if (count == data.length) {
            data = Arrays.copyOf(data, Math.max(4, count * 2));
        }
        data[count++] = point;
    }

    public void reverse() {
        for (int i = 0, j = count - 1; i < j; i++, j--) {
            long t = data[i];
            data[i] = data[j];
            data[j] = t;
        }
    }
}
