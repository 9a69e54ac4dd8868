/*
 * Raises a to power, adds the squared term, returns the square root.
 */
package app.core;

/**
 * sqrt(a^power + squaredOther).
 */
public final class Hypotenuse {
    private Hypotenuse() {
    }

    public static double compute(float a, int power, double squaredOther) {
        return Math.sqrt(Math.pow(a, power) + squaredOther);
    }
}
