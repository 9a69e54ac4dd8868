package app.core;

import java.util.List;

/**
 * String and char tests of the Markdown and text code.
 */
public final class TextUtil {
    private TextUtil() {
    }

    /** True for null, empty or whitespace-only text. */
    public static boolean isBlank(String text) {
        return text == null || text.trim().isEmpty();
    }

    /** True for text with at least one char. */
    public static boolean hasText(String text) {
        return text != null && !text.isEmpty();
    }

    /** Index of the first whitespace char, or -1. */
    public static int indexOfSeparator(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    public static boolean isAlphanumeric(char c) {
        return Character.isLetterOrDigit(c);
    }

    public static <T> void addChild(List<T> children, T node) {
        children.add(node);
    }
}
