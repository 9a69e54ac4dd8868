package app.core;

/**
 * The packed point (x, (y of point + y) / divisor).
 */
public final class HalfSumPoint {
    private HalfSumPoint() {
    }

    public static long compute(long point, float y, int divisor, float x) {
        return PackedPoint.pack(x, (PackedPoint.getY(point) + y) / divisor);
    }
}
