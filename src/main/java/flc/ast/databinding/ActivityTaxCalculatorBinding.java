/*
 * Abstract base holding a frame layout, a list view and two text views from an inflated layout as
 * public final fields. The subclass finds them and passes them to the constructor after the root.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_tax_calculator.
 */
public abstract class ActivityTaxCalculatorBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flFragment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTitle;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Parameter order, flFragment then rvTitle, tvBack and tvTitle, is alphabetical and must match
     * the casts in the subclass's super call.
     */
    public ActivityTaxCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flFragment
        , androidx.recyclerview.widget.RecyclerView rvTitle
        , android.widget.TextView tvBack
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flFragment = flFragment;
        this.rvTitle = rvTitle;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }
}
