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
}
