package app.shape;

/** A set of values that can report emptiness and copy itself. */
public interface ValueSet {
    boolean isEmpty();

    ValueSet copy();
}
