package app.core;

/**
 * Small geometry holders.
 */
public final class Geometry {
    private Geometry() {
    }

    /** A mutable point in double precision. */
    public static final class PointHolder {
        public double x;
        public double y;
    }
}
