package app.core;

/**
 * Cubic Bézier curves, one a row: start, first control, second control, end.
 */
public final class CurveList extends PointRows {
    public CurveList(int capacity) {
        super(4, capacity);
    }

    /**
     * Appends one point; four in a row make a curve.
     */
    public void add(long point) {
        storage.add(point);
    }

    public void addCurve(long start, long control1, long control2, long end) {
        add(start);
        add(control1);
        add(control2);
        add(end);
    }

    public long getP0(int row) {
        return get(row, 0);
    }

    public long getP1(int row) {
        return get(row, 1);
    }

    public long getP2(int row) {
        return get(row, 2);
    }

    public long getP3(int row) {
        return get(row, 3);
    }

    public void setP1(int row, long point) {
        set(row, 1, point);
    }

    public void setP2(int row, long point) {
        set(row, 2, point);
    }
}
