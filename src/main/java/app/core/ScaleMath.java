package app.core;

/**
 * Integer scaling.
 */
public final class ScaleMath {
    private ScaleMath() {
    }

    /** value * factor / divisor, adding rounding before the division, e.g. (a * b + 1024) / 2048. */
    public static int scale(int value, int factor, int rounding, int divisor) {
        return (value * factor + rounding) / divisor;
    }
}
