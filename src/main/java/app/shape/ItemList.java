/*
 * Holds a public, mutable list of items that starts out empty.
 */
package app.shape;

import java.util.ArrayList;

public final class ItemList {
    public ArrayList<Item> items = new ArrayList<>();
}
