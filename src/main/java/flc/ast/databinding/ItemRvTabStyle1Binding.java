/*
 * Exposes the one TextView of item_rv_tab_style1 as a final public field, set once at construction
 * by ItemRvTabStyle1BindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_tab_style1.
 */
public abstract class ItemRvTabStyle1Binding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvTab;

    /**
     * tvTab comes from slot 1, and the local field count passed by the subclass is 0.
     */
    public ItemRvTabStyle1Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvTab
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvTab = tvTab;
    }
}
