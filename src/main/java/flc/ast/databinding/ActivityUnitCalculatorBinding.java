/*
 * Abstract base keeping four views of an inflated layout as public final fields, assigned once by
 * the constructor after the root and local field count reach ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_unit_calculator.
 */
public abstract class ActivityUnitCalculatorBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flFragment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUnitTab;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvUnitTitle;

    /**
     * Order is flFragment, rvUnitTab, tvBack, tvUnitTitle; the subclass's super call must cast its
     * slots in this order.
     */
    public ActivityUnitCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flFragment
        , androidx.recyclerview.widget.RecyclerView rvUnitTab
        , android.widget.TextView tvBack
        , android.widget.TextView tvUnitTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFragment = flFragment;
        this.rvUnitTab = rvUnitTab;
        this.tvBack = tvBack;
        this.tvUnitTitle = tvUnitTitle;
    }
}
