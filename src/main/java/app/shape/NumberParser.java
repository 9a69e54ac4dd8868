package app.shape;

import java.util.Arrays;

/**
 * Reads number lists in the SVG form: numbers with an optional sign, fraction and exponent,
 * separated by white space and at most one comma, or by nothing where a sign or a second '.'
 * starts the next number ("1-2.5.5" is 1, -2.5, 0.5).
 */
public final class NumberParser {
    /** The shared instance. */
    public static final NumberParser DEFAULT = new NumberParser();

    private NumberParser() {
    }

    /** text as a decimal int, or fallback when it is not one. */
    public int parseInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public static float[] parseNumbers(String text, boolean lenient) {
        return parseArcNumbers(text, null, lenient);
    }

    /**
     * Where flags[i % flags.length] is 1, value i is a flag: one character, 0 or 1, that needs no
     * separator after it ("0 0150" is 0, 0, 1, 50 with flags at the last two of four). Lenient
     * parsing skips characters that start no number; otherwise such a character, or a flag other
     * than 0 or 1, gives null.
     */
    public static float[] parseArcNumbers(String text, int[] flags, boolean lenient) {
        float[] values = new float[8];
        int count = 0;
        int n = text.length();
        int i = 0;
        while (true) {
            boolean comma = false;
            while (i < n && (Character.isWhitespace(text.charAt(i)) || text.charAt(i) == ',' && !comma)) {
                comma |= text.charAt(i) == ',';
                i++;
            }
            if (i >= n) {
                break;
            }
            int start = i;
            if (flags != null && flags[count % flags.length] == 1) {
                char c = text.charAt(i);
                if (c == '0' || c == '1') {
                    i++;
                } else if (!lenient) {
                    return null;
                }
            } else {
                i = numberEnd(text, i);
            }
            if (i == start) {
                if (!lenient) {
                    return null;
                }
                i++;
                continue;
            }
            if (count == values.length) {
                values = Arrays.copyOf(values, count * 2);
            }
            values[count++] = Float.parseFloat(text.substring(start, i));
        }
        return Arrays.copyOf(values, count);
    }

    /** The end of the number starting at start, or start when none starts there. */
    private static int numberEnd(String text, int start) {
        int n = text.length();
        int i = start;
        if (i < n && (text.charAt(i) == '+' || text.charAt(i) == '-')) {
            i++;
        }
        int digits = 0;
        while (i < n && Character.isDigit(text.charAt(i))) {
            i++;
            digits++;
        }
        if (i < n && text.charAt(i) == '.') {
            i++;
            while (i < n && Character.isDigit(text.charAt(i))) {
                i++;
                digits++;
            }
        }
        if (digits == 0) {
            return start;
        }
        if (i < n && (text.charAt(i) == 'e' || text.charAt(i) == 'E')) {
            int e = i + 1;
            if (e < n && (text.charAt(e) == '+' || text.charAt(e) == '-')) {
                e++;
            }
            if (e < n && Character.isDigit(text.charAt(e))) {
                while (e < n && Character.isDigit(text.charAt(e))) {
                    e++;
                }
                i = e;
            }
        }
        return i;
    }
}
