/*
 * Exposes five views of a row layout as public final fields, set once in the constructor.
 * ItemApkManagerStyleBindingImpl finds each view by id and passes them in field-name order.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_apk_manager_style.
 */
public abstract class ItemApkManagerStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView tvInfo;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * Positions follow field names, not slot numbers, so the subclass reads slots 1, 5, 4, 3 and 2
     * for these parameters.
     */
    public ItemApkManagerStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivIcon
        , android.widget.ImageView ivMore
        , android.widget.ImageView ivSelect
        , android.widget.TextView tvInfo
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivIcon = ivIcon;
        this.ivMore = ivMore;
        this.ivSelect = ivSelect;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
    }
}
