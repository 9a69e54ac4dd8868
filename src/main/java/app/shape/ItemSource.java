package app.shape;

/**
 * Source of a countable set of items.
 */
public interface ItemSource {
    /**
     * Tells whether the source holds any data.
     */
    boolean hasData();

    /**
     * Gets the number of items.
     *
     * @return The number of items.
     */
    int getCount();
}
