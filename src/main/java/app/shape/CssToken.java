package app.shape;

import java.util.Objects;

/**
 * One token of a CSS property value. Types: 0 identifier, 1 quoted string, 2 colour, 4 number,
 * 5 length or percentage, 7 comma.
 */
public class CssToken {
    public final int type;
    public final Object value;

    public CssToken(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    public Object getValue() {
        return value;
    }

    /** Writes the token as CSS text. */
    public void appendTo(StringBuilder b) {
        b.append(value);
    }

    /** Same type and value. */
    public boolean isEqualTo(CssToken other) {
        return type == other.type && Objects.equals(getValue(), other.getValue());
    }

    /** The token that text reads as alone, or a quoted string when it reads as several. */
    public static CssToken fromText(String text) {
        TokenList tokens = TokenList.parse(text);
        return tokens.getCount() == 1 ? tokens.get(0) : new QuotedStringToken(text);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        appendTo(b);
        return b.toString();
    }
}
