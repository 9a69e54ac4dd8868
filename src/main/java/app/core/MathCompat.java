package app.core;

/**
 * Math with the rounding the library's numbers expect.
 */
public final class MathCompat {
    private MathCompat() {
    }

    /** Rounds to the nearest whole number, halves to the even one. */
    public static double round(double d) {
        return Math.rint(d);
    }
}
