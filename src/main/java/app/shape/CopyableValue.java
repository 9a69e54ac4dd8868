package app.shape;

/**
 * An attribute value that gives an independent copy of itself.
 */
public interface CopyableValue {
    CopyableValue copyDescriptor();
}
