package app.shape;

/**
 * Receives the warnings a document job gives.
 */
public interface ErrorHandler {
    void warning(WarningEntry entry);
}
