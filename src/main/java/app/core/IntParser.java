package app.core;

/**
 * Integer parsing of settings text.
 */
public final class IntParser {
    private IntParser() {
    }

    /** A decimal int with an optional sign; whitespace around it is allowed. */
    public static int parse(String text) {
        return Integer.parseInt(text.trim());
    }

    /** As parse, but Integer.MIN_VALUE when text is null or no int. */
    public static int parseIntSafe(String text) {
        if (text == null) {
            return Integer.MIN_VALUE;
        }
        try {
            return parse(text);
        } catch (NumberFormatException e) {
            return Integer.MIN_VALUE;
        }
    }
}
