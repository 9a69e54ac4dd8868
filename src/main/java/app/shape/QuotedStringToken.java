package app.shape;

/**
 * A CSS string, e.g. "Times New Roman"; value is the text without quotes.
 */
public final class QuotedStringToken extends CssToken {
    public final String text;

    public QuotedStringToken(String text) {
        super(1, text);
        this.text = text;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append('"').append(text.replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
    }
}
