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
}
