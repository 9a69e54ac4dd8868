package app.core;

/**
 * State checks.
 */
public final class Checks {
    private Checks() {
    }

    /** Throws when no input has been set. */
    public static void check(Object input) {
        if (input == null) {
            throw new IllegalStateException("Input not set!");
        }
    }
}
