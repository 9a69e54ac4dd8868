package app.core;

/**
 * Error message text.
 */
public final class ErrorText {
    private ErrorText() {
    }

    /** The message so far followed by the object's class name. */
    public static String appendObject(Object obj, StringBuilder message) {
        return message.append(obj.getClass().getName()).toString();
    }

    /** The message so far followed by the exception's own message. */
    public static String append(Throwable e, StringBuilder message) {
        return message.append(e.getMessage()).toString();
    }
}
