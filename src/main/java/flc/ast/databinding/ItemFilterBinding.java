/*
 * Keeps the two images of an item_filter row, ivImage and ivSelector, as public final fields.
 * ItemFilterBindingImpl fills them from slots 1 and 2.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_filter.
 */
public abstract class ItemFilterBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.ImageView ivSelector;

    public ItemFilterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImage
        , android.widget.ImageView ivSelector
        ) {
        // The observable-field count comes from the subclass, which passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.ivSelector = ivSelector;
    }
}
