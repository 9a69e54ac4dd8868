package app.shape;

/**
 * Field code text helpers.
 */
public final class FieldTextHelper {
    private FieldTextHelper() {
    }

    /** An argument as written, without white space at its ends and one pair of enclosing quotes. */
    public static String normalize(String text) {
        text = text.trim();
        if (text.length() >= 2 && text.charAt(0) == '"' && text.charAt(text.length() - 1) == '"') {
            text = text.substring(1, text.length() - 1);
        }
        return text;
    }
}
