package app.shape;

import app.core.PackedPoint;

/**
 * The packed point (x, y of point + dy).
 */
public final class SlopeOffset {
    private SlopeOffset() {
    }

    public static long compute(long point, float dy, float x) {
        return PackedPoint.pack(x, PackedPoint.getY(point) + dy);
    }
}
