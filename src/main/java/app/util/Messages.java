package app.util;

/**
 * Message text built from parts.
 */
public final class Messages {
    private Messages() {
    }

    /** The parts' string forms one after another. */
    public static String join(Object... parts) {
        StringBuilder text = new StringBuilder();
        for (Object part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
