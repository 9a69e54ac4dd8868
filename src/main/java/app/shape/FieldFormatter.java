package app.shape;

import app.core.ValueRef;

import java.util.Locale;

/**
 * Applies a field's \* text formats to its value: Upper, Lower, FirstCap (first letter of the
 * text) and Caps (first letter of each word). Other formats (MERGEFORMAT, number formats) leave
 * the text as it is.
 */
public final class FieldFormatter {
    public final RecordType field;

    public FieldFormatter(RecordType field) {
        this.field = field;
    }

    /** On a text format, puts the formatted value into ref as FormattedText and gives true. */
    public boolean tryFormat(FieldInfo value, ValueRef ref) {
        String text = value.getCode();
        boolean formatted = false;
        for (String format : field.getSwitches().getSwitchArguments("\\*")) {
            String name = format == null ? "" : format.toUpperCase(Locale.ROOT);
            if (name.equals("UPPER")) {
                text = text.toUpperCase(Locale.ROOT);
            } else if (name.equals("LOWER")) {
                text = text.toLowerCase(Locale.ROOT);
            } else if (name.equals("FIRSTCAP")) {
                text = capitalize(text, false);
            } else if (name.equals("CAPS")) {
                text = capitalize(text, true);
            } else {
                continue;
            }
            formatted = true;
        }
        if (formatted) {
            ref.value = new FormattedText(TextParser.parse(text), false);
        }
        return formatted;
    }

    private static String capitalize(String text, boolean everyWord) {
        StringBuilder sb = new StringBuilder(text);
        boolean wordStart = true;
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (Character.isWhitespace(c)) {
                wordStart = true;
            } else if (wordStart) {
                sb.setCharAt(i, Character.toUpperCase(c));
                if (!everyWord) {
                    break;
                }
                wordStart = false;
            }
        }
        return sb.toString();
    }
}
