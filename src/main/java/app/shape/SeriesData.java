package app.shape;

/**
 * One chart series: its values and the categories (X values) they are plotted against. Without
 * category data the categories are numbered from 1.
 */
public final class SeriesData {
    public Cursor values;
    public Cursor categories;
    /** Which bound values the series has: -1 none, 0 lower and upper, 1 upper, 2 lower. */
    public int mode = -1;
    /** Where the lower and upper bound values (error bars, high-low lines) are read from. */
    public Source lowerSource;
    public Source upperSource;
    /** Opened by load. */
    public Cursor lowerValues;
    public Cursor upperValues;

    public SeriesData(Cursor values, Cursor categories) {
        this.values = values;
        this.categories = categories;
    }

    /** Opens cursors on the lower and upper sources; a missing source gives an empty cursor. */
    public void load() {
        lowerValues = new Cursor(lowerSource != null ? lowerSource : new Source());
        upperValues = new Cursor(upperSource != null ? upperSource : new Source());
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
