/*
 * Exposes the single ImageView of item_rv_photo_style as a final public field, set once by
 * ItemRvPhotoStyleBindingImpl at construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_photo_style.
 */
public abstract class ItemRvPhotoStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImage;

    /**
     * ivImage arrives from slot 1 of the subclass's bindings array.
     */
    public ItemRvPhotoStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
    }
}
