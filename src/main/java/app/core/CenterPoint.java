package app.core;

/**
 * The packed point (x, y + extent / divisor).
 */
public final class CenterPoint {
    private CenterPoint() {
    }

    public static long compute(float extent, float divisor, float y, float x) {
        return PackedPoint.pack(x, extent / divisor + y);
    }
}
