/*
 * Holds the remuneration layout's btnCal TextView and etIncome EditText in final fields that a
 * concrete subclass sets once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_remuneration.
 */
public abstract class FragmentRemunerationBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final android.widget.EditText etIncome;

    /**
     * btnCal comes first, so a subclass must pass it ahead of etIncome.
     */
    public FragmentRemunerationBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , android.widget.EditText etIncome
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.etIncome = etIncome;
    }
}
