package app.shape;

import app.core.SparseMap;

/**
 * Formatting set from CSS: attributes by id, and the font size lengths are relative to.
 */
public final class StyleProperties {
    public final SparseMap<Object> attributes = new SparseMap<>();
    private final double referenceSize;

    /** referenceSize: the font size in points. */
    public StyleProperties(double referenceSize) {
        this.referenceSize = referenceSize;
    }

    public double getReferenceSize() {
        return referenceSize;
    }
}
