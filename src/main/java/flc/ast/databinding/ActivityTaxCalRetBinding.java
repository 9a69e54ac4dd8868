/*
 * Abstract base that holds ten views of an inflated layout as public final fields, so screen code
 * can reach them without looking them up by id. The concrete subclass finds the views and passes
 * them to the constructor. The constructor hands the root and the local field count to
 * ViewDataBinding before it stores each view.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_tax_cal_ret.
 */
public abstract class ActivityTaxCalRetBinding extends ViewDataBinding {

    /**
     * The only field of the custom StkRelativeLayout type; the constructor takes it first.
     */
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    /**
     * The only list view here; this class sets no adapter or data on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDetail;
    /**
     * This and the seven text views below are each assigned once by the constructor and cannot be
     * replaced afterwards, since the fields are final.
     */
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvCompanyJlAmount;
    @NonNull
    public final android.widget.TextView tvHandSalary;
    @NonNull
    public final android.widget.TextView tvPersonalGjj;
    @NonNull
    public final android.widget.TextView tvPersonalIncomeTax;
    @NonNull
    public final android.widget.TextView tvPersonalJlAmount;
    @NonNull
    public final android.widget.TextView tvPersonalSheBao;
    @NonNull
    public final android.widget.TextView tvSalaryBeforeTax;

    /**
     * Parameters are alphabetical by field name and must match the argument order in the
     * subclass's super call. That call casts each slot to the type declared here, so a mismatch
     * would store the wrong view or fail the cast.
     */
    public ActivityTaxCalRetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , androidx.recyclerview.widget.RecyclerView rvDetail
        , android.widget.TextView tvBack
        , android.widget.TextView tvCompanyJlAmount
        , android.widget.TextView tvHandSalary
        , android.widget.TextView tvPersonalGjj
        , android.widget.TextView tvPersonalIncomeTax
        , android.widget.TextView tvPersonalJlAmount
        , android.widget.TextView tvPersonalSheBao
        , android.widget.TextView tvSalaryBeforeTax
        ) {
        // Must run before the fields are set, as Java requires; the subclass passes 0 here.
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.rvDetail = rvDetail;
        this.tvBack = tvBack;
        this.tvCompanyJlAmount = tvCompanyJlAmount;
        this.tvHandSalary = tvHandSalary;
        this.tvPersonalGjj = tvPersonalGjj;
        this.tvPersonalIncomeTax = tvPersonalIncomeTax;
        this.tvPersonalJlAmount = tvPersonalJlAmount;
        this.tvPersonalSheBao = tvPersonalSheBao;
        this.tvSalaryBeforeTax = tvSalaryBeforeTax;
    }
}
