package app.core;

/**
 * Number helpers.
 */
public final class NumberUtils {
    private NumberUtils() {
    }

    /** -1, 0 or 1 by the sign of value. */
    public static int sign(float value) {
        return value > 0 ? 1 : value < 0 ? -1 : 0;
    }
}
