package app.core;

/**
 * (x + the float whose bits are xBits) / divisor.
 */
public final class HalfSumX {
    private HalfSumX() {
    }

    public static float compute(int xBits, float x, int divisor) {
        return (Float.intBitsToFloat(xBits) + x) / divisor;
    }
}
