/*
 * Abstract base keeping five views of an inflated layout as public final fields: one
 * StkRelativeLayout and four text views. The subclass finds the views and passes them to the
 * constructor. The constructor forwards the root and local field count to ViewDataBinding, then
 * stores each view once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_tax_other_ret.
 */
public abstract class ActivityTaxOtherRetBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvHandSalary;
    @NonNull
    public final android.widget.TextView tvPersonalIncomeTax;
    @NonNull
    public final android.widget.TextView tvSalaryBeforeTax;

    /**
     * Parameters run alphabetically, container, tvBack, tvHandSalary, tvPersonalIncomeTax,
     * tvSalaryBeforeTax, and the subclass must pass its casts in this same order.
     */
    public ActivityTaxOtherRetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.TextView tvBack
        , android.widget.TextView tvHandSalary
        , android.widget.TextView tvPersonalIncomeTax
        , android.widget.TextView tvSalaryBeforeTax
        ) {
        // Has to come first in the constructor; the subclass passes 0 as the local field count.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.tvBack = tvBack;
        this.tvHandSalary = tvHandSalary;
        this.tvPersonalIncomeTax = tvPersonalIncomeTax;
        this.tvSalaryBeforeTax = tvSalaryBeforeTax;
    }
}
