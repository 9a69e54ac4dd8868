/*
 * Character classes for XML parsing. isWhitespace matches the four XML space chars. isNmtokenChar
 * checks a fixed punctuation set first, then the Unicode general category, and only in the
 * non-strict mode the fifth-edition code point ranges.
 */
package app.core;

/**
 * XML character classes.
 */
public final class XmlChars {
    private XmlChars() {
    }

    /** XML white space: space, tab, CR, LF. */
    public static boolean isWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\r' || c == '\n';
    }

    /**
     * A NameChar: letters, digits, '.', '-', '_', ':', combining marks and extenders. Not strict,
     * the XML 1.0 fifth edition ranges also pass; with undefined, unassigned chars pass.
     */
    public static boolean isNmtokenChar(char c, boolean strict, boolean undefined) {
        // The middle dot is accepted in both modes.
        if (c == '.' || c == '-' || c == '_' || c == ':' || c == '\u00B7') {
            return true;
        }
        int type = Character.getType(c);
        switch (type) {
            case Character.UPPERCASE_LETTER:
            case Character.LOWERCASE_LETTER:
            case Character.TITLECASE_LETTER:
            case Character.OTHER_LETTER:
            case Character.LETTER_NUMBER:
            case Character.DECIMAL_DIGIT_NUMBER:
            case Character.NON_SPACING_MARK:
            case Character.COMBINING_SPACING_MARK:
            case Character.ENCLOSING_MARK:
            case Character.MODIFIER_LETTER:
                return true;
            // The caller decides whether unassigned chars count as name chars.
            case Character.UNASSIGNED:
                return undefined;
            default:
                break;
        }
        if (strict) {
            return false;
        }
        return c >= '\u00C0' && c <= '\u02FF' && c != '\u00D7' && c != '\u00F7'
                || c >= '\u0300' && c <= '\u036F' || c >= '\u0370' && c <= '\u1FFF' && c != '\u037E'
                || c == '\u200C' || c == '\u200D' || c == '\u203F' || c == '\u2040'
                || c >= '\u2070' && c <= '\u218F' || c >= '\u2C00' && c <= '\u2FEF'
                || c >= '\u3001' && c <= '\uD7FF' || c >= '\uF900' && c <= '\uFDCF'
                || c >= '\uFDF0' && c <= '\uFFFD';
    }
}
