package app.shape;

import app.core.Color;

/**
 * A DrawingML colour transform (ECMA-376 20.1.2.3): its amount, how it changes a colour and how
 * it is written.
 */
public abstract class ColorModifier {
    /** The amount as a fraction (1 is 100%). */
    public double value;

    public abstract int getArgCount();

    public abstract void writeEffect(String k, XmlWriter xw);

    public abstract Color transform(Color color);

    public abstract ColorModifier copy();

    /**
     * Writes the element name in namespace prefix k with the amount in 1000ths of a percent as
     * val: 0.5 is val="50000".
     */
    public static void writeValue(String name, String k, double value, XmlWriter xw) {
        xw.startElement(k == null || k.isEmpty() ? name : k + ":" + name);
        xw.writeAttribute("val", Long.toString(Math.round(value * 100000)));
        xw.endElement(false);
    }
}
