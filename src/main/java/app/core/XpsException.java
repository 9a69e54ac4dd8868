/*
 * Carries an integer error code with the message and keeps the inner exception in a public field
 * that getCause returns.
 */
package app.core;

public class XpsException extends IllegalStateException {
    public final int errorCode;

    public XpsException(String text) {
        super(text);
        this.errorCode = 1;
    }
    public XpsException(String text, Throwable innerException, int errorCode) {
        super(text);
        this.errorCode = errorCode;

        this.cause = innerException;
    }

    @Override
    public Throwable getCause() {
        // Every branch returns the stored cause, whatever the error code.
        switch (this.errorCode) {
            case 0:
                return this.cause;
            case 1:
                return this.cause;
            default:
                return this.cause;
        }
    }

    public Throwable cause;
}
