package app.shape;

/**
 * One chart series: its values and the categories (X values) they are plotted against. Without
 * category data the categories are numbered from 1.
 */
public final class SeriesData {
    public Cursor values;
    public Cursor categories;

    public SeriesData(Cursor values, Cursor categories) {
        this.values = values;
        this.categories = categories;
    }

    public Cursor getValueSeries() {
        return values;
    }

    public Cursor getCategorySeries() {
        return categories;
    }

    /** The number of value slots. */
    public int getPointCount() {
        Row row = values.getRow();
        return row == null ? 0 : row.getCount();
    }

    /** The highest index of a value point that holds a value, or -1. */
    public int getMaxIndex() {
        int max = -1;
        Row row = values.getRow();
        if (row != null) {
            for (DataPoint p : row.getPoints()) {
                if (!DataPoint.isEmpty(p)) {
                    max = Math.max(max, p.index);
                }
            }
        }
        return max;
    }

    /** The category point of each value slot; a slot without one gets an empty point. */
    public DataPoint[] getPoints() {
        DataPoint[] points = new DataPoint[getPointCount()];
        for (int i = 0; i < points.length; i++) {
            DataPoint p = categories.getPointAt(i);
            points[i] = p != null ? p : new DataPoint(i, null);
        }
        return points;
    }
}
