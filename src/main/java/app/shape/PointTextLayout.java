package app.shape;

/**
 * Text centred on a point (packed into a long) and turned by a rotation.
 */
public final class PointTextLayout extends PageLayoutBase {
    public final long point;
    public final TimeZoneOffset rotation;

    public PointTextLayout(long point, TimeZoneOffset rotation) {
        this.point = point;
        this.rotation = rotation;
    }
}
