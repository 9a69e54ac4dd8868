package app.shape;

/**
 * The comma between items of a CSS value list.
 */
public final class CommaToken extends CssToken {
    public CommaToken() {
        super(7, ",");
    }
}
