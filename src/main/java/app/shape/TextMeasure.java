package app.shape;

/**
 * Display width of plain text: one column per code point.
 */
public final class TextMeasure {
    private TextMeasure() {
    }

    public static int width(String text) {
        return text.codePointCount(0, text.length());
    }
}
