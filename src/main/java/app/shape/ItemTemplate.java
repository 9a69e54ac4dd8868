/*
 * Describes a named template that holds a list of items. deepCopy clones the template, then gives
 * the copy a new list filled with item.copy() of each item, so adding to or removing from the
 * copy's list leaves the original's list unchanged.
 */
package app.shape;

import app.core.*;
import java.util.ArrayList;

public final class ItemTemplate extends NamedRecord implements Cloneable
{
    public String name;
    public ArrayList<TemplateItem> items;
    
    public final ItemTemplate deepCopy() {
        Object copy;
        try {
            copy = this.clone();
        }
        catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so the checked exception is only rethrown as an
            // unchecked IllegalStateException.
            throw new IllegalStateException((Throwable)ex);
        }
        final ItemTemplate itemTemplate = (ItemTemplate)copy;
        // A new list is set on the copy so it doesn't share the original's list object; items must
        // be non-null here.
        itemTemplate.items = new ArrayList<>(this.items.size());
        for (final TemplateItem item : this.items) {
            ListUtils.append(itemTemplate.items, item.copy());
        }
        return itemTemplate;
    }
    
    public ItemTemplate() {
        super(4);
    }
    
    @Override
    public final String getName() {
        return this.name;
    }
    
    @Override
    public final void setName(final String name) {
        this.name = name;
    }
}
