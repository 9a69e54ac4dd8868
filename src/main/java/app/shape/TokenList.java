/*
 * Holds the tokens of a CSS property value in order. parse builds them in one left-to-right scan:
 * it picks a token kind from each character, consumes the run that kind allows and appends the
 * token. Whitespace only separates tokens and is not kept.
 */
package app.shape;

import java.util.ArrayList;
import java.util.List;

/**
 * The tokens of a CSS property value in order.
 */
public final class TokenList {
    public final List<CssToken> items;

    public TokenList() {
        items = new ArrayList<>();
    }

    public TokenList(int capacity) {
        items = new ArrayList<>(capacity);
    }

    public int getCount() {
        return items.size();
    }

    public CssToken get(int index) {
        return items.get(index);
    }

    public void add(CssToken token) {
        items.add(token);
    }

    /**
     * Reads a value's text into tokens: identifiers, quoted strings, #hex colours (as ColorParser
     * reads them), numbers with an optional unit or %, and commas. Other characters throw
     * IllegalArgumentException.
     */
    public static TokenList parse(String text) {
        TokenList list = new TokenList();
        int i = 0;
        int n = text.length();
        while (i < n) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c)) {
                i++;
            } else if (c == ',') {
                list.add(new CommaToken());
                i++;
            } else if (c == '"' || c == '\'') {
                StringBuilder sb = new StringBuilder();
                i++;
                while (i < n && text.charAt(i) != c) {
                    // A backslash makes the next character literal, so 'a\'b' gives a'b. A
                    // backslash just before the end of the text leads to the unterminated-string
                    // error.
                    if (text.charAt(i) == '\\' && i + 1 < n) {
                        i++;
                    }
                    sb.append(text.charAt(i++));
                }
                if (i == n) {
                    throw new IllegalArgumentException("Unterminated string in CSS value: " + text);
                }
                i++;
                list.add(new QuotedStringToken(sb.toString()));
            } else if (c == '#') {
                // The text passed to ColorParser keeps its '#' and runs over letters and digits,
                // so "#ff0000," stops at the comma.
                int start = i++;
                while (i < n && Character.isLetterOrDigit(text.charAt(i))) {
                    i++;
                }
                list.add(new ColorValue(ColorParser.parseColor(text.substring(start, i))));
            } else if (isNumberStart(text, i)) {
                int start = i;
                if (c == '+' || c == '-') {
                    i++;
                }
                while (i < n && (Character.isDigit(text.charAt(i)) || text.charAt(i) == '.')) {
                    i++;
                }
                // Digits and dots are taken greedily, so "1.2.3" or a bare "+." makes parseDouble
                // throw NumberFormatException, which is an IllegalArgumentException.
                double number = Double.parseDouble(text.substring(start, i));
                int unitStart = i;
                // The unit is either one '%' or a run of letters. "12.5px" gives LengthValue(12.5,
                // "px"), "50%" gives unit "%", and a bare "3" gives a NumberValue.
                if (i < n && text.charAt(i) == '%') {
                    i++;
                } else {
                    while (i < n && Character.isLetter(text.charAt(i))) {
                        i++;
                    }
                }
                String unit = text.substring(unitStart, i);
                list.add(unit.isEmpty() ? new NumberValue(number) : new LengthValue(number, unit));
            } else if (isNameChar(c)) {
                int start = i;
                while (i < n && isNameChar(text.charAt(i))) {
                    i++;
                }
                list.add(new IdentifierToken(text.substring(start, i)));
            } else {
                throw new IllegalArgumentException("Unexpected '" + c + "' in CSS value: " + text);
            }
        }
        return list;
    }

    private static boolean isNumberStart(String text, int i) {
        char c = text.charAt(i);
        if ((c == '+' || c == '-') && i + 1 < text.length()) {
            c = text.charAt(i + 1);
        }
        return Character.isDigit(c) || c == '.';
    }

    private static boolean isNameChar(char c) {
        // Any character above 127 counts as a name character, so non-ASCII identifiers stay in one
        // token.
        return Character.isLetterOrDigit(c) || c == '-' || c == '_' || c > 127;
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder();
        for (CssToken t : items) {
            // No space goes before a token of type 7, so that token attaches to the one before it.
            if (b.length() > 0 && t.type != 7) {
                b.append(' ');
            }
            t.appendTo(b);
        }
        return b.toString();
    }
}
