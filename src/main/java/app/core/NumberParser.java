package app.core;

import java.text.NumberFormat;
import java.text.ParsePosition;

/**
 * Number parsing.
 */
public final class NumberParser {
    private NumberParser() {
    }

    /** The number text starts with, read in format; text without one throws. */
    public static double parse(String text, NumberFormat format) {
        ParsePosition position = new ParsePosition(0);
        Number number = format.parse(text, position);
        if (number == null) {
            throw new NumberFormatException(text);
        }
        return number.doubleValue();
    }
}
