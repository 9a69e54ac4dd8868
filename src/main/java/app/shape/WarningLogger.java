package app.shape;

/**
 * Hands warnings to a document's callback.
 */
public final class WarningLogger {
    private WarningLogger() {
    }

    public static void warn(int kind, int source, String description, ErrorHandler handler) {
        handler.warning(new WarningEntry(kind, source, description));
    }
}
