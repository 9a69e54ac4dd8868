package app.shape;

/**
 * One element of a drawing style (a border, a fill). Elements are equal when they are of the same
 * class and type; subclasses compare their own values on top.
 */
public abstract class StyleElement {
    /** The element's type code. */
    public abstract int getType();

    @Override
    public boolean equals(Object other) {
        return other != null && other.getClass() == getClass() && ((StyleElement) other).getType() == getType();
    }

    @Override
    public int hashCode() {
        return getType();
    }
}
