/*
 * Exposes the icon ImageView and the title TextView of item_rv_tab_style as final public fields,
 * filled once by ItemRvTabStyleBindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_tab_style.
 */
public abstract class ItemRvTabStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Here parameter order and slot order agree: ivIcon comes from slot 1 and tvTitle from slot 2.
     */
    public ItemRvTabStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.tvTitle = tvTitle;
    }
}
