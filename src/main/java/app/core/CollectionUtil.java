package app.core;

/**
 * Character and collection helpers.
 */
public final class CollectionUtil {
    private CollectionUtil() {
    }

    /** True for a character that separates words: white space, including no-break spaces. */
    public static boolean isSeparator(char ch) {
        return Character.isWhitespace(ch) || Character.isSpaceChar(ch);
    }
}
