/*
 * Exposes an indicator View and a tab TextView of item_rv_transfer_tab_style as final public
 * fields, set once by ItemRvTransferTabStyleBindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_transfer_tab_style.
 */
public abstract class ItemRvTransferTabStyleBinding extends ViewDataBinding {

    /**
     * Typed as a plain View, so the layout may use any view class for this id.
     */
    @NonNull
    public final android.view.View indicator;
    @NonNull
    public final android.widget.TextView tvTab;

    public ItemRvTransferTabStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View indicator
        , android.widget.TextView tvTab
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.tvTab = tvTab;
    }
}
