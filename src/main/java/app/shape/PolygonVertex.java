package app.shape;

/**
 * A polygon corner: a packed point and a mark that walks over the polygon set.
 */
public final class PolygonVertex {
    public long point;
    public int mark;

    public PolygonVertex(long point) {
        this.point = point;
    }
}
