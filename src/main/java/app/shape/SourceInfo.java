package app.shape;

/**
 * Source info; the subclass gives its type as a number (FixedKindNode's is always 4).
 */
public abstract class SourceInfo {
    public abstract int getType();
}
