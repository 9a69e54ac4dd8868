package app.shape;

/**
 * A value of a formatting attribute.
 */
public abstract class AttributeValue {
    /** Whether the value is one the user defined rather than one of the built-in kinds. */
    public abstract boolean isCustom();
}
