package app.shape;

/**
 * A CSS identifier or keyword, e.g. solid or Arial.
 */
public final class IdentifierToken extends CssToken {
    public final String text;

    public IdentifierToken(String text) {
        super(0, text);
        this.text = text;
    }
}
