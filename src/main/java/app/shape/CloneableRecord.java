/*
 * A mutable record of a name, size and title whose copy method returns a shallow field-by-field
 * duplicate through Object.clone.
 */
package app.shape;

public final class CloneableRecord implements Cloneable
{
    public String name;
    public int size;
    public String title;
    
    public final CloneableRecord copy() {
        try {
            return (CloneableRecord)super.clone();
        }
        catch (CloneNotSupportedException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
