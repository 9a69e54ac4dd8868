package app.calc;

/**
 * (width * factor + extra) / total: an arrow part as a fraction of the shape size.
 */
public final class ArrowRatio {
    private ArrowRatio() {
    }

    public static double compute(float width, float factor, float extra, float total) {
        return (width * factor + extra) / total;
    }
}
