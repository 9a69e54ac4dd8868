/*
 * Throws IllegalArgumentException naming the parameter when an int is negative; zero passes.
 */
package app.core;

/**
 * Argument checks.
 */
public final class Guards {
    private Guards() {
    }

    public static void requireNonNegative(int n, String paramName) {
        if (n < 0) {
            throw new IllegalArgumentException("Expected a non-negative value.\r\nParameter name: " + paramName);
        }
    }
}
