package app.shape;

/**
 * Reads a declaration "name: value" token by token, starting at the property name.
 */
public final class CssValueReader {
    public final TokenList tokens;
    private int position;

    public CssValueReader(String declaration) {
        int colon = declaration.indexOf(':');
        tokens = new TokenList();
        tokens.add(new IdentifierToken(declaration.substring(0, colon).trim()));
        tokens.items.addAll(TokenList.parse(declaration.substring(colon + 1)).items);
    }

    /** Moves to the next token. */
    public void advance() {
        position++;
    }

    /** The current token, or null past the end. */
    public CssToken getValue() {
        return position < tokens.getCount() ? tokens.get(position) : null;
    }
}
