package app.shape;

/**
 * Reads result text into paragraphs.
 */
public final class TextParser {
    private TextParser() {
    }

    /** The paragraphs of text: "\r\n", "\r" and "\n" each end one. */
    public static String[] parse(String text) {
        return text.split("\r\n|\r|\n", -1);
    }
}
