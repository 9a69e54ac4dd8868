package app.shape;

/**
 * A scanned token of a condition: its kind (2 for '-', 3 for '+') and text.
 */
public final class Token {
    public final int kind;
    public final String text;

    public Token(int kind, String text) {
        this.kind = kind;
        this.text = text;
    }
}
