/*
 * Declares the base binding for an effect item with an icon, a selection image and a title text,
 * each assigned once by the subclass constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_effect_style.
 */
public abstract class ItemRvEffectStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.ImageView ivSelected;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Takes both ImageViews before the TextView; the subclass passes slots 1 to 3 in that same
     * order.
     */
    public ItemRvEffectStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivSelected
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.ivSelected = ivSelected;
        this.tvTitle = tvTitle;
    }
}
