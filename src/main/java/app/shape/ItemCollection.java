/*
 * Keeps table items in insertion order in one public list that counting, index access and
 * iteration all read.
 */
package app.shape;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The items of a table in order.
 */
public class ItemCollection implements Iterable<ItemRecord> {
    public final ArrayList<ItemRecord> items = new ArrayList<>();

    public void add(ItemRecord item) {
        items.add(item);
    }

    public int getCount() {
        return items.size();
    }

    public ItemRecord itemAt(int index) {
        // An index outside 0 to getCount()-1 throws.
        return items.get(index);
    }

    @Override
    public Iterator<ItemRecord> iterator() {
        return items.iterator();
    }
}
