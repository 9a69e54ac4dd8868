/*
 * Passes 4 and the number to CssToken; getNumber unboxes the stored value as a Double, and
 * appendTo writes it through DoubleFormatter.
 */
package app.shape;

import app.core.DoubleFormatter;

/**
 * A CSS number without unit.
 */
public final class NumberValue extends CssToken {
    public NumberValue(double number) {
        super(4, number);
    }

    public double getNumber() {
        return (Double) value;
    }

    @Override
    public void appendTo(StringBuilder b) {
        b.append(DoubleFormatter.format(getNumber()));
    }
}
