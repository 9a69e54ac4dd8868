/*
 * Exposes the group calculation layout as final fields: five EditText inputs, the rvMode
 * RecyclerView and two TextViews, btnCal and tvResult. A concrete subclass passes every view once
 * through the constructor, and no field is reassigned.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_group.
 */
public abstract class FragmentGroupBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final android.widget.EditText etCommercialAmount;
    @NonNull
    public final android.widget.EditText etCommercialRate;
    @NonNull
    public final android.widget.EditText etFundAmount;
    @NonNull
    public final android.widget.EditText etFundRate;
    @NonNull
    public final android.widget.EditText etYears;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMode;
    @NonNull
    public final android.widget.TextView tvResult;

    /**
     * Five EditText parameters sit next to each other, so only their position separates them;
     * FragmentGroupBindingImpl passes slots 1 to 5 in this order, and a swap would compile and mix
     * up the inputs.
     */
    public FragmentGroupBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , android.widget.EditText etCommercialAmount
        , android.widget.EditText etCommercialRate
        , android.widget.EditText etFundAmount
        , android.widget.EditText etFundRate
        , android.widget.EditText etYears
        , androidx.recyclerview.widget.RecyclerView rvMode
        , android.widget.TextView tvResult
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.etCommercialAmount = etCommercialAmount;
        this.etCommercialRate = etCommercialRate;
        this.etFundAmount = etFundAmount;
        this.etFundRate = etFundRate;
        this.etYears = etYears;
        this.rvMode = rvMode;
        this.tvResult = tvResult;
    }
}
