package app.shape;

import java.util.ArrayList;

/**
 * The points read from a range, each under its index; the range's count gives the number of
 * slots, and a slot without a point is empty. Callers that add to getPoints call beginUpdate
 * first.
 */
public final class Row {
    public Range range;
    public ArrayList<DataPoint> points = new ArrayList<>();
    public String name;
    public DataPoint[] slots;

    public Row(Range range) {
        this.range = range;
    }

    /** True for text and date rows, whose points are placed by position. */
    public boolean isValid() {
        return range.valueType != 2;
    }

    public int getValueType() {
        return range.valueType;
    }

    public int size() {
        return points.size();
    }

    public ArrayList<DataPoint> getPoints() {
        return points;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return range.count;
    }

    public void setCount(int count) {
        range.count = count;
        slots = null;
    }

    /** Drops the slots toArray built, since the points are about to change. */
    public void beginUpdate() {
        slots = null;
    }

    /** Appends a text point under the next index. */
    public void addValue(String text) {
        beginUpdate();
        points.add(new DataPoint(points.size(), text));
    }

    /** The number of points holding a value. */
    public int getValidCount() {
        int n = 0;
        for (DataPoint p : points) {
            if (!DataPoint.isEmpty(p)) {
                n++;
            }
        }
        return n;
    }

    /** The list position of the first point holding a value, or -1. */
    public int getPosition() {
        for (int i = 0; i < points.size(); i++) {
            if (!DataPoint.isEmpty(points.get(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * One point per slot, in index order. A slot without a point is empty, except on a text row,
     * where it is a category labelled with its 1-based position.
     */
    public DataPoint[] toArray() {
        if (slots == null) {
            DataPoint[] array = new DataPoint[getCount()];
            for (DataPoint p : points) {
                if (p.index >= 0 && p.index < array.length) {
                    array[p.index] = p;
                }
            }
            for (int i = 0; i < array.length; i++) {
                if (array[i] == null) {
                    boolean text = range.valueType == 1 || range.valueType == 3;
                    array[i] = new DataPoint(i, text ? Integer.toString(i + 1) : null);
                }
            }
            slots = array;
        }
        return slots.clone();
    }

    /** A row over range with the same points and name. */
    public Row copyWith(Range range) {
        Row row = new Row(range);
        row.points.addAll(points);
        row.name = name;
        return row;
    }

    /**
     * The point under index i. Without items (no data read) slot i is a category labelled with
     * its 1-based position, as charts number categories that have no labels.
     */
    public static DataPoint pointAt(ArrayList<DataPoint> items, int i) {
        if (items == null) {
            return new DataPoint(i, Integer.toString(i + 1));
        }
        for (DataPoint p : items) {
            if (p.index == i) {
                return p;
            }
        }
        return null;
    }
}
