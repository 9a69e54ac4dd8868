package app.shape;

/**
 * A path point (a:pt) in path units (EMUs): each coordinate a number or a guide name.
 */
public final class EmuPoint {
    public final TypedValue2 x;
    public final TypedValue2 y;

    /** An empty coordinate counts as 0. */
    public EmuPoint(String x, String y) {
        this.x = new TypedValue2(x, 2);
        this.y = new TypedValue2(y, 2);
    }

    public EmuPoint(double x, double y) {
        this.x = new TypedValue2(x);
        this.y = new TypedValue2(y);
    }
}
