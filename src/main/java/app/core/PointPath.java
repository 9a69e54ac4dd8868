package app.core;

import java.util.ArrayList;

/**
 * Points in order, the last joined to the first.
 */
public final class PointPath {
    public final ArrayList<Point3> points = new ArrayList<>();

    public int size() {
        return points.size();
    }

    public Point3 get(int index) {
        return points.get(index);
    }

    public void add(Point3 point) {
        points.add(point);
    }
}
