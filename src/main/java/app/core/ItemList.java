/*
 * Holds Item entries in an ArrayList; copy creates a list sized to the current count and passes
 * each item, in order, to CoreUtils.addTo on it.
 */
package app.core;

import java.util.ArrayList;

public final class ItemList extends BaseList {
    public ArrayList<Item> items;

    public ItemList(int size) {
        items = new ArrayList(size);
    }

    @Override
    public final BaseList copy() {
        ItemList result = new ItemList(items.size());
        for (Item item : items) {
            CoreUtils.addTo(result.items, item);
        }
        return result;
    }

}
