package app.shape;

/**
 * One style entry of a list; copy() gives an independent entry with the same fields.
 */
public class StyleEntry implements Cloneable {

    /**
     * Shallow field copy of this entry, of its own class.
     */
    public StyleEntry copy() {
        try {
            return (StyleEntry) clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen while this class implements Cloneable.
            throw new IllegalStateException(e);
        }
    }
}
