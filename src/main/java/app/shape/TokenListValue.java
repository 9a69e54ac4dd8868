package app.shape;

/**
 * A parsed CSS property value: its tokens.
 */
public final class TokenListValue {
    public final TokenList tokens;

    public TokenListValue(TokenList tokens) {
        this.tokens = tokens;
    }

    @Override
    public String toString() {
        return tokens.toString();
    }
}
