package app.core;

/**
 * An error that put the module into an error state; while one is held, operations that check
 * refuse to run.
 */
public final class PendingErrors {
    private PendingErrors() {
    }

    public static volatile Throwable error;

    public static boolean hasError() {
        return error != null;
    }

    public static Throwable getError() {
        return error;
    }
}
