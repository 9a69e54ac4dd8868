/*
 * Gives double and boolean values the same hash codes their Double and Boolean wrappers give.
 */
package app.core;

/**
 * Hash codes of primitive values.
 */
public final class HashUtils {
    private HashUtils() {
    }

    public static int hashDouble(double value) {
        return Double.hashCode(value);
    }

    public static int hashBoolean(boolean value) {
        return Boolean.hashCode(value);
    }
}
