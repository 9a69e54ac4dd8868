/*
 * Wraps a brush element and reads typed attributes from its parse node: a boolean or double
 * "value" with a caller-supplied fallback, and a units code derived from the "units" string
 * through the shared name table.
 */
package app.core;

public final class BrushElement extends ShapeElement {
    public static final NameTable PROPERTY_NAMES = new NameTable(
            "brushProperty", "width", "height", "color", "transparency", "tip", "rasterOp",
            "antiAliased", "fitToCurve", "ignorePressure", "ellipse", "rectangle", "in");

    public final boolean readBooleanValue(boolean defaultValue) {
        return node().getBoolean("value", defaultValue);
    }

    // 12 is the index of "in" in PROPERTY_NAMES.
    public final int getUnitsCode() {
        ParseNode units = node();
        // Only a units string found at index 12 gives 1; anything else, including the "cm"
        // default, gives 0.
        return PROPERTY_NAMES.indexOf(units.getString("units", "cm")) == 12 ? 1 : 0;
    }

    public final double readDoubleValue(double defaultValue) {
        // NaN as the lookup default means both a missing attribute and a stored NaN fall back to
        // defaultValue.
        double value = node().getDouble("value", Double.NaN);
        return Double.isNaN(value) ? defaultValue : value;
    }

    public BrushElement(ElementNode element) {
        super(element);
    }
}
