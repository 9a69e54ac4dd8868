package app.shape;

/**
 * Converts stored DrawingML property values; an unset value gives 0.
 */
public final class ValueConverter {
    private ValueConverter() {
    }

    /** EMU to points (12700 per point). */
    public static float toLength(Object value) {
        return value == null ? 0 : ((Number) value).floatValue() / 12700;
    }

    /** Thousandths of a percent to a fraction (100000 is 1). */
    public static float toRatio(Object value) {
        return value == null ? 0 : ((Number) value).floatValue() / 100000;
    }
}
