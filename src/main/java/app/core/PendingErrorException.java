package app.core;

/**
 * Thrown while an earlier error (see PendingErrors) is pending.
 */
public final class PendingErrorException extends RuntimeException {
    public PendingErrorException(Throwable cause) {
        super("Module is in error state: " + cause.getMessage(), cause);
    }
}
