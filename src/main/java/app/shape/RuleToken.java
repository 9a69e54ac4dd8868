/*
 * Recognises a line made only of repeated '=' or '-' marker characters, indented at most three
 * columns with only blanks before and after the marker, and records level 1 for '=' and 2 for '-'.
 * It also reports the token's width and length and a kind of 16.
 */
package app.shape;

import app.core.TextUtil;

public final class RuleToken extends TokenBase {

    public String prefixText;

    @Override
    public final boolean tryMatch(String text, int index) {
        if (!matchBase(text, index)) {
            return false;
        }

        if (getIndent() > 3) {
            return false;
        }

        if (marker.length() == 0) {
            return false;
        }

        // Every marker character must equal the first, so '==' matches but '=-=' fails.
        char primary = marker.charAt(0);
        for (int i = 1; i < marker.length(); i++) {
            if (marker.charAt(i) != primary) {
                return false;
            }
        }

        // Any non-blank text before or after the marker rejects the line.
        if (!TextUtil.isBlank(before) || !TextUtil.isBlank(after)) {
            return false;
        }

        state = 2;
        // A match sets state 2; '-' and any other first character give level 2.
        level = primary == '=' ? 1 : 2;
        return true;
    }

    @Override
    public final int getWidth() {
        int width = getIndent();

        if (parts.size() <= 0) {
            return width;
        }

        String expression = parts.get(0);
        // Width adds the measured text before the separator in the first part; with no parts or no
        // separator only the indent counts.
        int separatorPos = TextUtil.indexOfSeparator(expression);
        if (separatorPos != -1) {
            width += TextMeasure.width(expression.substring(0, separatorPos));
        }

        return width;
    }

    @Override
    public final int getLength() {
        // Length is the marker length plus prefixText, falling back to text when prefixText is
        // null.
        String actualPrefix = prefixText != null ? prefixText : text;
        return marker.length() + actualPrefix.length();
    }

    @Override
    public final byte getKind() {
        return 16;
    }

    @Override
    public final boolean isMarkerChar(char ch) {
        return ch == '=' || ch == '-';
    }
}
