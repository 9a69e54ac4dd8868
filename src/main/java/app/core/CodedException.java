package app.core;

/**
 * An exception carrying a numeric error code.
 */
public class CodedException extends RuntimeException {
    public final int code;

    public CodedException(String message, Throwable cause, int code) {
        super(message, cause);
        this.code = code;
    }
}
