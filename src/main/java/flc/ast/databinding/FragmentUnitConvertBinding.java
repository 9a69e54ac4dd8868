/*
 * Holds the unit conversion layout's etValue EditText, llResult LinearLayout and rvUnit
 * RecyclerView in final fields that a concrete subclass sets once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_unit_convert.
 */
public abstract class FragmentUnitConvertBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.EditText etValue;
    @NonNull
    public final android.widget.LinearLayout llResult;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvUnit;

    /**
     * Each parameter has its own type, so passing two of them in swapped positions fails to
     * compile.
     */
    public FragmentUnitConvertBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.EditText etValue
        , android.widget.LinearLayout llResult
        , androidx.recyclerview.widget.RecyclerView rvUnit
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etValue = etValue;
        this.llResult = llResult;
        this.rvUnit = rvUnit;
    }
}
