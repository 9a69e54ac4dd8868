/*
 * Keeps ivDelete, ivImage and tvDuration of an item_rv_album_child_style row as public final
 * fields. ItemRvAlbumChildStyleBindingImpl fills them from slots 3, 1 and 2.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_album_child_style.
 */
public abstract class ItemRvAlbumChildStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivDelete;
    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.TextView tvDuration;

    public ItemRvAlbumChildStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivDelete
        , android.widget.ImageView ivImage
        , android.widget.TextView tvDuration
        ) {
        // Called first, so the base class has the root before the three fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
        this.ivImage = ivImage;
        this.tvDuration = tvDuration;
    }
}
