/*
 * Keeps viewColor, a plain View, and the ivSelected image as public final fields.
 * ItemColorStyleBindingImpl supplies them from slots 1 and 2.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_color_style.
 */
public abstract class ItemColorStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelected;
    /**
     * Typed as a plain View, so only View methods are available without a cast.
     */
    @NonNull
    public final android.view.View viewColor;

    public ItemColorStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelected
        , android.view.View viewColor
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelected = ivSelected;
        this.viewColor = viewColor;
    }
}
