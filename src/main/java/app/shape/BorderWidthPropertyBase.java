/*
 * Accepts a border width only as a single token (a keyword, a zero number, or a non-negative
 * length), returning the tokens themselves as the value and null for anything else.
 */
package app.shape;

/**
 * A border width longhand: thin, medium, thick, 0 or a non-negative absolute or font-relative
 * length.
 */
public abstract class BorderWidthPropertyBase extends CssPropertyDefinition {
    protected BorderWidthPropertyBase(String name) {
        super(name, false, null);
    }

    @Override
    public TokenListValue parse(TokenList tokens, boolean exactTokensOnly) {
        if (tokens.getCount() != 1) {
            return null;
        }
        CssToken t = tokens.get(0);
        boolean ok;
        // The casts below read type 0 as an identifier, 4 as a number and 5 as a length; any other
        // type fails.
        switch (t.type) {
            case 0:
                String k = ((IdentifierToken) t).text.toLowerCase(java.util.Locale.ROOT);
                ok = k.equals("thin") || k.equals("medium") || k.equals("thick");
                break;
            case 4:
                ok = ((NumberValue) t).getNumber() == 0;
                break;
            case 5:
                LengthValue l = (LengthValue) t;
                // A negative length such as -1em fails, and so does one whose unit is neither
                // absolute nor em or ex.
                ok = l.number >= 0 && (l.isAbsolute() || l.unit.equals("em") || l.unit.equals("ex"));
                break;
            default:
                ok = false;
        }
        return ok ? new TokenListValue(tokens) : null;
    }
}
