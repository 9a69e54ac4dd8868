/*
 * Exposes the four views of item_rv_made_style, one image and three text views, as final public
 * fields. ItemRvMadeStyleBindingImpl fills them once at construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_made_style.
 */
public abstract class ItemRvMadeStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImage;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * Arguments arrive alphabetically (ivImage, tvDate, tvName, tvSize), so the subclass must take
     * each from its own slot rather than passing the slots in order.
     */
    public ItemRvMadeStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImage
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImage = ivImage;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
