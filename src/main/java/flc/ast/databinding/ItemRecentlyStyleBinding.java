/*
 * Exposes eight views of an item_recently_style row as public final fields fixed at construction:
 * two FrameLayouts, two images and four text views. ItemRecentlyStyleBindingImpl supplies them
 * from its bindings array in the field-name order this constructor declares.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_recently_style.
 */
public abstract class ItemRecentlyStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flEdit;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.ImageView ivThumb;
    @NonNull
    public final android.widget.FrameLayout textIcon;
    @NonNull
    public final android.widget.TextView tvDetail;
    @NonNull
    public final android.widget.TextView tvFirstChar;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * Eight views follow in field-name order. The subclass takes them from slots 8, 1, 2, 3, 6, 4,
     * 5 and 7 to match.
     */
    public ItemRecentlyStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flEdit
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivThumb
        , android.widget.FrameLayout textIcon
        , android.widget.TextView tvDetail
        , android.widget.TextView tvFirstChar
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        // The base class stores the root before any field below is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.flEdit = flEdit;
        this.ivIcon = ivIcon;
        this.ivThumb = ivThumb;
        this.textIcon = textIcon;
        this.tvDetail = tvDetail;
        this.tvFirstChar = tvFirstChar;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
