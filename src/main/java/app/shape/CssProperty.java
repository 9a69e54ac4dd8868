package app.shape;

/**
 * A CSS property as the importer applies it: reads its value and sets formatting from it.
 */
public abstract class CssProperty {
    public final String name;
    public final int kind;

    protected CssProperty(String name, int kind) {
        this.name = name;
        this.kind = kind;
    }

    /** Reads the value that follows the property name in reader and applies it to target. */
    public abstract void apply(CssValueReader reader, StyleProperties target);

    /**
     * A length in points: absolute units converted, em and % of referenceSize (a font size in
     * points), ex as half an em, a bare 0 as 0; negative infinity for anything else.
     */
    public static double resolveLength(CssToken value, double referenceSize) {
        if (value instanceof NumberValue) {
            double n = ((NumberValue) value).getNumber();
            return n == 0 ? 0 : Double.NEGATIVE_INFINITY;
        }
        if (!(value instanceof LengthValue)) {
            return Double.NEGATIVE_INFINITY;
        }
        LengthValue length = (LengthValue) value;
        switch (length.unit) {
            case "em":
                return length.number * referenceSize;
            case "ex":
                return length.number * referenceSize / 2;
            case "%":
                return length.number * referenceSize / 100;
            default:
                double points = length.toPoints();
                return Double.isNaN(points) ? Double.NEGATIVE_INFINITY : points;
        }
    }
}
