package app.core;

/**
 * Array helpers.
 */
public final class ArrayUtil {
    private ArrayUtil() {
    }

    public static boolean contains(char[] array, char c) {
        for (char x : array) {
            if (x == c) {
                return true;
            }
        }
        return false;
    }
}
