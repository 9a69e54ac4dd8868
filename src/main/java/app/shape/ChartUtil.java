package app.shape;

/** Chart helpers. */
public final class ChartUtil {
    private ChartUtil() {
    }

    /** True for a value the axis cannot place: infinite, or not positive on a logarithmic axis. */
    public static boolean isInvalidValue(AxisModel axis, double value) {
        return Double.isInfinite(value) || axis.logBase > 0 && value <= 0;
    }
}
