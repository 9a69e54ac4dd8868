/*
 * Orders two ints by direct comparison, so no subtraction can overflow.
 */
package app.util;

/**
 * Int helpers.
 */
public final class IntUtil {
    private IntUtil() {
    }

    /** -1, 0 or 1. */
    public static int compare(int a, int b) {
        return a < b ? -1 : a == b ? 0 : 1;
    }
}
