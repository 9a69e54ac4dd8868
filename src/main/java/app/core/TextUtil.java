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

    /** The chars stripChars removes by default: space, tab, CR, LF. */
    public static final char[] WHITESPACE = {' ', '\t', '\r', '\n'};

    /** text without the given chars at either end. */
    public static String stripChars(String text, char[] chars) {
        int start = 0;
        int end = text.length();
        while (start < end && indexOf(chars, text.charAt(start)) >= 0) {
            start++;
        }
        while (end > start && indexOf(chars, text.charAt(end - 1)) >= 0) {
            end--;
        }
        return text.substring(start, end);
    }

    /** text without whitespace at either end. */
    public static String trim(String text) {
        return text.trim();
    }

    /** text without c at either end. */
    public static String trim(String text, char c) {
        return stripChars(text, new char[] {c});
    }

    /** The parts between separators, empty ones included; null gives no parts. */
    public static String[] split(String text, char separator) {
        if (text == null) {
            return new String[0];
        }
        java.util.ArrayList<String> parts = new java.util.ArrayList<>();
        int start = 0;
        for (int i = text.indexOf(separator); i >= 0; i = text.indexOf(separator, start)) {
            parts.add(text.substring(start, i));
            start = i + 1;
        }
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }

    private static int indexOf(char[] chars, char c) {
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
