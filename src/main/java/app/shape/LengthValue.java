package app.shape;

import app.core.DoubleFormatter;

import java.util.Locale;

/**
 * A CSS number with a unit (px, pt, pc, in, cm, mm, em, ex) or a percentage (unit "%").
 */
public final class LengthValue extends CssToken {
    public final double number;
    public final String unit;

    public LengthValue(double number, String unit) {
        super(5, DoubleFormatter.format(number) + unit.toLowerCase(Locale.ROOT));
        this.number = number;
        this.unit = unit.toLowerCase(Locale.ROOT);
    }

    /** Whether the unit is an absolute length (CSS 2.1 section 4.3.2). */
    public boolean isAbsolute() {
        return !Double.isNaN(toPoints());
    }

    /** The length in points (1in = 72pt = 96px), or NaN for relative units. */
    public double toPoints() {
        switch (unit) {
            case "pt":
                return number;
            case "px":
                return number * 0.75;
            case "pc":
                return number * 12;
            case "in":
                return number * 72;
            case "cm":
                return number * 72 / 2.54;
            case "mm":
                return number * 72 / 25.4;
            default:
                return Double.NaN;
        }
    }
}
