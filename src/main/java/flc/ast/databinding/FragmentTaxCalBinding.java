/*
 * Holds the tax calculation layout's etSalary input and three TextViews (btnCal, tvCity,
 * tvDeduction) in final fields that a concrete subclass sets once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_tax_cal.
 */
public abstract class FragmentTaxCalBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final android.widget.EditText etSalary;
    @NonNull
    public final android.widget.TextView tvCity;
    @NonNull
    public final android.widget.TextView tvDeduction;

    /**
     * Three TextView parameters share a type, so the compiler cannot catch a swapped order;
     * FragmentTaxCalBindingImpl passes them as slots 4, 2 and 3.
     */
    public FragmentTaxCalBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , android.widget.EditText etSalary
        , android.widget.TextView tvCity
        , android.widget.TextView tvDeduction
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.etSalary = etSalary;
        this.tvCity = tvCity;
        this.tvDeduction = tvDeduction;
    }
}
