/*
 * Declares five views of the house calculator layout as final public fields, so callers reach them
 * directly instead of searching the tree. A concrete subclass finds each view in the inflated
 * layout and passes it in once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_house_calculator.
 */
public abstract class ActivityHouseCalculatorBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.FrameLayout flFragment;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTitle;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityHouseCalculatorBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.FrameLayout flFragment
        , androidx.recyclerview.widget.RecyclerView rvTitle
        , android.widget.TextView tvBack
        , android.widget.TextView tvTitle
        ) {
        // Forwards the component, root and observable-field count; the subclass below passes 0 for
        // the count because it observes nothing.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.flFragment = flFragment;
        this.rvTitle = rvTitle;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }
}
