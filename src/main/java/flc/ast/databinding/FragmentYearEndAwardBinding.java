/*
 * Declares the btnCal text view and the etBonus edit field as public final views.
 * FragmentYearEndAwardBindingImpl fills them from its bindings array.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_year_end_award.
 */
public abstract class FragmentYearEndAwardBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView btnCal;
    @NonNull
    public final android.widget.EditText etBonus;

    public FragmentYearEndAwardBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView btnCal
        , android.widget.EditText etBonus
        ) {
        // _localFieldCount is the number of observable fields the base class tracks; the subclass
        // passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCal = btnCal;
        this.etBonus = etBonus;
    }
}
