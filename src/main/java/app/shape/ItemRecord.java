package app.shape;

/**
 * The attributes of one item (a cell or row) of a table.
 */
public class ItemRecord extends PropertyMap {
    /** The value under the attribute id key, or null. */
    public Object lookup(int key) {
        return get(key);
    }
}
