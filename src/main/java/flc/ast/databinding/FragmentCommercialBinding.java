/*
 * Exposes the commercial calculation layout as final fields: three EditText inputs, the rvMode
 * RecyclerView, and the btnCal and tvResult TextViews, each set once by a subclass through the
 * constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_commercial.
 */
public abstract class FragmentCommercialBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final android.widget.EditText etAmount;
    @NonNull
    public final android.widget.EditText etRate;
    @NonNull
    public final android.widget.EditText etYears;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMode;
    @NonNull
    public final android.widget.TextView tvResult;

    /**
     * The three EditText parameters share a type, so only their position keeps them apart;
     * FragmentCommercialBindingImpl passes slot 3 as etRate and slot 2 as etYears.
     */
    public FragmentCommercialBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , android.widget.EditText etAmount
        , android.widget.EditText etRate
        , android.widget.EditText etYears
        , androidx.recyclerview.widget.RecyclerView rvMode
        , android.widget.TextView tvResult
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.etAmount = etAmount;
        this.etRate = etRate;
        this.etYears = etYears;
        this.rvMode = rvMode;
        this.tvResult = tvResult;
    }
}
