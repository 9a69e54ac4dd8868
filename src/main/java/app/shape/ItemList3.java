/*
 * List-valued shape attribute with a shared static instance whose list starts empty. attachTo
 * stores this object itself on the shape's properties. copy gives a clone with its own list
 * holding the same items, while duplicate returns a plain clone that shares the original list.
 */
package app.shape;

import app.core.CoreUtils;
import java.util.ArrayList;
import java.util.Iterator;

public final class ItemList3 extends ShapeAttribute {
    public static ItemList3 instance;

    static {
        ItemList3 instance2 = new ItemList3();
        instance = instance2;
        instance2.items = new ArrayList<>();
    }

    public ArrayList<ListItem> items;

    @Override // app.shape.ShapeAttribute
    public final ShapeAttribute copy() {
        try {
            ItemList3 result = (ItemList3) clone();
            // Without a fresh list the clone would share the original's list, so adding to one
            // would change the other.
            result.items = new ArrayList<>();
            Iterator<ListItem> it = this.items.iterator();
            while (it.hasNext()) {
                ListItem t = it.next();
                // Items are added as they are; the list is new but its entries are the same
                // objects.
                CoreUtils.add(result.items, t);
            }
            return result;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override // app.shape.ShapeAttribute
    public final void attachTo(ShapeNode shape) {
        ((ShapeProperties) shape.data).itemList = this;
    }

    @Override // app.shape.ShapeAttribute
    public final int getKind() {
        return 2;
    }

    @Override // app.shape.ShapeAttribute
    public final Object duplicate() {
        try {
            // Field-by-field clone: the result shares this object's items list.
            return clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
