/*
 * Gives subclasses a typed copy through Object.clone, turning CloneNotSupportedException into
 * IllegalStateException, and makes each subclass report a size.
 */
package app.shape;

public abstract class Copyable implements Cloneable {
    public abstract int size();

    public Object cloneObject() {
        try {
            return clone();
        } catch (CloneNotSupportedException thrown) {
            throw new IllegalStateException(thrown);
        }
    }

    public Copyable copy() {
        return (Copyable) cloneObject();
    }
}
