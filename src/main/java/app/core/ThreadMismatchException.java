package app.core;

/**
 * An implementation used in a thread of the other approval mode.
 */
public final class ThreadMismatchException extends RuntimeException {
    public ThreadMismatchException(String message) {
        super(message);
    }
}
