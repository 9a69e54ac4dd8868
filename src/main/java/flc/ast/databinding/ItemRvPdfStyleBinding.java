/*
 * Exposes the selector image and the three text views of item_rv_pdf_style as final public fields.
 * ItemRvPdfStyleBindingImpl assigns them once from the views it finds in the layout.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_pdf_style.
 */
public abstract class ItemRvPdfStyleBinding extends ViewDataBinding {

    /**
     * Filled from slot 4, the last id registered, even though it is the first constructor
     * argument.
     */
    @NonNull
    public final android.widget.ImageView ivSelector;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    public ItemRvPdfStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelector
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelector = ivSelector;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
