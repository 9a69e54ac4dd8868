/*
 * Keeps typed handles to the four views of the deduction layout. The constructor hands the root to
 * ViewDataBinding and assigns each final field from its arguments.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_deduction.
 */
public abstract class ActivityDeductionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivDetail;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rlContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDeduction;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityDeductionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivDetail
        , stark.common.basic.view.container.StkRelativeLayout rlContainer
        , androidx.recyclerview.widget.RecyclerView rvDeduction
        , android.widget.TextView tvBack
        ) {
        // The field count is how many observable fields the binding watches;
        // ActivityDeductionBindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        // The arguments arrive in alphabetical field order, which callers must match when they
        // pass slots from the bindings array.
        this.ivDetail = ivDetail;
        this.rlContainer = rlContainer;
        this.rvDeduction = rvDeduction;
        this.tvBack = tvBack;
    }
}
