/*
 * Accepts a border style value only when it is a single identifier token whose lowercased text is
 * one of the listed keywords; the tokens themselves then become the value, and anything else gives
 * null.
 */
package app.shape;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A border style longhand: one of the CSS 2.1 border style keywords.
 */
public abstract class BorderStylePropertyBase extends CssPropertyDefinition {
    public static final List<String> STYLES = Arrays.asList("none", "hidden", "dotted", "dashed",
            "solid", "double", "groove", "ridge", "inset", "outset");

    protected BorderStylePropertyBase(String name) {
        super(name, false, null);
    }

    @Override
    public TokenListValue parse(TokenList tokens, boolean exactTokensOnly) {
        // A token of type 0 is what the cast to IdentifierToken below relies on; two tokens or a
        // number give null.
        if (tokens.getCount() != 1 || tokens.get(0).type != 0) {
            return null;
        }
        String style = ((IdentifierToken) tokens.get(0)).text.toLowerCase(Locale.ROOT);
        return STYLES.contains(style) ? new TokenListValue(tokens) : null;
    }
}
