/*
 * Exposes the flMore FrameLayout, an icon and two text views of item_rv_zip_file_style as final
 * public fields, filled once by ItemRvZipFileStyleBindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_zip_file_style.
 */
public abstract class ItemRvZipFileStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flMore;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.TextView tvInfo;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * Arguments are alphabetical (flMore, ivIcon, tvInfo, tvName) while slots follow registration
     * order, so the subclass passes slots 4, 1, 3, 2.
     */
    public ItemRvZipFileStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flMore
        , android.widget.ImageView ivIcon
        , android.widget.TextView tvInfo
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flMore = flMore;
        this.ivIcon = ivIcon;
        this.tvInfo = tvInfo;
        this.tvName = tvName;
    }
}
