package app.core;

/**
 * A point or size packed into a long: x (or width) as float bits in the low 32 bits, y (or
 * height) in the high 32 bits.
 */
public final class PackedPoint {
    private PackedPoint() {
    }

    public static long pack(float x, float y) {
        return (long) Float.floatToRawIntBits(y) << 32 | Float.floatToRawIntBits(x) & 0xFFFFFFFFL;
    }

    public static float getY(long packed) {
        return Float.intBitsToFloat((int) (packed >>> 32));
    }
}
