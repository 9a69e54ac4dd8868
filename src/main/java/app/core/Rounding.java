package app.core;

/**
 * Rounding of doubles.
 */
public final class Rounding {
    private Rounding() {
    }

    /** The largest whole number not above d. */
    public static double floor(double d) {
        return Math.floor(d);
    }

    /** d without its fraction, toward zero: 1.7 gives 1, -1.7 gives -1. */
    public static double wholePart(double d) {
        return d < 0 ? Math.ceil(d) : Math.floor(d);
    }
}
