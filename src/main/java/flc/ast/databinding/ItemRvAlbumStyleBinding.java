/*
 * Declares the base binding for an album item, exposing its image, selector and duration views as
 * final fields that a subclass fills once at construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_album_style.
 */
public abstract class ItemRvAlbumStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.ImageView ivSelector;
    @NonNull
    public final android.widget.TextView tvDuration;

    /**
     * Stores each view exactly as passed by the subclass, and forwards the local field count
     * unchanged to ViewDataBinding.
     */
    public ItemRvAlbumStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImage
        , android.widget.ImageView ivSelector
        , android.widget.TextView tvDuration
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.ivSelector = ivSelector;
        this.tvDuration = tvDuration;
    }
}
