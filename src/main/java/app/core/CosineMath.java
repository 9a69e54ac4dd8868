/*
 * Returns cos(phase) scaled by amplitude and shifted by baseline.
 */
package app.core;

public final class CosineMath {
    public static double cosineOffset(double phase, double amplitude, double baseline) {
        double cosVal = Math.cos(phase);
        return cosVal * amplitude + baseline;
    }
}
