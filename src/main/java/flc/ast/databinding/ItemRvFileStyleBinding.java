/*
 * Declares the base binding for a file row. It holds a FrameLayout named flMore, an icon, and
 * name, date and size texts, all in final fields set once by the subclass constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_file_style.
 */
public abstract class ItemRvFileStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flMore;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * Takes flMore first, then ivIcon, then the three TextViews in date, name, size order.
     * Positions must match, because the subclass passes its casts by position.
     */
    public ItemRvFileStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flMore
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flMore = flMore;
        this.ivIcon = ivIcon;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
