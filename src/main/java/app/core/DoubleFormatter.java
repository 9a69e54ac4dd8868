package app.core;

/**
 * Writes numbers as guide text: whole values without a fraction.
 */
public final class DoubleFormatter {
    private DoubleFormatter() {
    }

    public static String format(double value) {
        return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
    }
}
