/*
 * An unchecked exception carrying only a message, so callers need not declare it.
 */
package app.core;

/**
 * Malformed ink data.
 */
public class CurveException extends RuntimeException {
    public CurveException(String message) {
        super(message);
    }
}
