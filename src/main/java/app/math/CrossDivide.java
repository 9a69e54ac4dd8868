package app.math;

/**
 * (c - a * b) / d, the numerator of Cramer's rule over its determinant.
 */
public final class CrossDivide {
    private CrossDivide() {
    }

    public static float compute(float a, float b, float c, float d) {
        return (c - a * b) / d;
    }
}
