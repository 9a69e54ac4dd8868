package app.shape;

/**
 * A typed value. Values are equal when they are of the same class and type code; subclasses
 * compare their own contents on top.
 */
public abstract class ValueBase {
    /** An independent copy. */
    public abstract ValueBase copy();

    public abstract int getTypeCode();

    @Override
    public boolean equals(Object obj) {
        return obj != null && obj.getClass() == getClass() && ((ValueBase) obj).getTypeCode() == getTypeCode();
    }

    @Override
    public int hashCode() {
        return getTypeCode();
    }
}
