/*
 * Declares the base binding for a calculator item with a text view and a selection marker view.
 * Both are final and assigned once by the subclass constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_calculator_style.
 */
public abstract class ItemRvCalculatorStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvText;
    /**
     * Plain View type; the subclass casts its slot no further than View.
     */
    @NonNull
    public final android.view.View viewSelected;

    public ItemRvCalculatorStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvText
        , android.view.View viewSelected
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvText = tvText;
        this.viewSelected = viewSelected;
    }
}
