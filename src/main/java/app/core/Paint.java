package app.core;

/**
 * How a shape's inside or outline is painted.
 */
public abstract class Paint {
    /** Whether painting with this leaves nothing visible. */
    public abstract boolean isEmpty();
}
