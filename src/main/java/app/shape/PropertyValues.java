package app.shape;

/**
 * Reads constraint values.
 */
public final class PropertyValues {
    private PropertyValues() {
    }

    /** The value, or 0 while unset. */
    public static float resolve(LayoutProperty prop) {
        return Float.isNaN(prop.value) ? 0f : prop.value;
    }
}
