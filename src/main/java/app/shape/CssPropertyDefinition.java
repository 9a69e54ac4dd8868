package app.shape;

import app.core.IntRef;

/**
 * A CSS property: its name, whether it is inherited, its initial value, and which values it
 * accepts.
 */
public abstract class CssPropertyDefinition {
    public final String name;
    public final boolean inherited;
    /** The initial value, or null when the importer leaves it to the reader. */
    public final TokenListValue initialValue;

    protected CssPropertyDefinition(String name, boolean inherited, TokenListValue initialValue) {
        this.name = name;
        this.inherited = inherited;
        this.initialValue = initialValue;
    }

    /** The value these tokens make for this property, or null when it does not accept them. */
    public abstract TokenListValue parse(TokenList tokens, boolean exactTokensOnly);

    /**
     * Reads this property's value from src at startIndex: here all the tokens to the end. Sets
     * charsRead to the number of tokens taken, or 0 and returns null when they are not accepted.
     */
    public PropertyDeclaration extractTokens(TokenList src, int startIndex, boolean isHyphenSupported, boolean isNestedProperty, IntRef charsRead) {
        TokenList tokens = new TokenList(src.getCount() - startIndex);
        for (int i = startIndex; i < src.getCount(); i++) {
            tokens.add(src.get(i));
        }
        PropertyDeclaration declaration = tokens.getCount() == 0 ? null : createDeclaration(tokens, isHyphenSupported, isNestedProperty);
        charsRead.value = declaration == null ? 0 : tokens.getCount();
        return declaration;
    }

    /** A declaration of this property with the parsed tokens, or null when they are not accepted. */
    public PropertyDeclaration createDeclaration(TokenList tokens, boolean isHyphenSupported, boolean isNestedProperty) {
        TokenListValue value = parse(tokens, false);
        return value == null ? null : new PropertyDeclaration(name, value);
    }
}
