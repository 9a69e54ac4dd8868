package app.shape;

/**
 * The value type of a data range: 1 and 3 text, 2 numbers, any other type dates, which are
 * placed by position like text.
 */
public final class ValueTypeInfo {
    public int type;

    public ValueTypeInfo(int type) {
        this.type = type;
    }
}
