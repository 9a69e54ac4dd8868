package app.core;

/**
 * Collects in roots the roots within [0, 1] of a * t^2 + b * t + c, count of them so far; a cubic
 * Bézier's extremes lie at the roots of its derivative.
 */
public final class RootSolver {
    public final double[] roots = new double[4];
    public int count;

    public RootSolver(int count) {
        this.count = count;
    }

    public void solve(double a, double b, double c) {
        if (a == 0) {
            if (b != 0) {
                addRoot(-c / b);
            }
            return;
        }
        double disc = b * b - 4 * a * c;
        if (disc < 0) {
            return;
        }
        // This form of the two roots keeps its precision when a is small.
        double q = -0.5 * (b + Math.copySign(Math.sqrt(disc), b));
        addRoot(q / a);
        if (q != 0) {
            addRoot(c / q);
        }
    }

    private void addRoot(double t) {
        if (t >= 0 && t <= 1) {
            roots[count++] = t;
        }
    }

    /**
     * One coordinate of the cubic Bézier p0..p3 at t.
     */
    public static double evalBezier(double p0, double p1, double p2, double p3, double t) {
        double s = 1 - t;
        return s * s * s * p0 + 3 * s * s * t * p1 + 3 * s * t * t * p2 + t * t * t * p3;
    }
}
