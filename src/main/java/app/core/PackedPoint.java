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

    /**
     * Same x and same y, compared as floats.
     */
    public static boolean isEqual(long a, long b) {
        return Float.intBitsToFloat((int) a) == Float.intBitsToFloat((int) b) && getY(a) == getY(b);
    }

    public static long midpoint(long a, long b) {
        return pack((Float.intBitsToFloat((int) a) + Float.intBitsToFloat((int) b)) / 2, (getY(a) + getY(b)) / 2);
    }

    /** Adds the two x values and the two y values. */
    public static long add(long a, long b) {
        return pack(Float.intBitsToFloat((int) a) + Float.intBitsToFloat((int) b), getY(a) + getY(b));
    }

    /** True when x and y are both 0. */
    public static boolean isEmpty(long packed) {
        return Float.intBitsToFloat((int) packed) == 0 && getY(packed) == 0;
    }
}
