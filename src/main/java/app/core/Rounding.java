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
}
