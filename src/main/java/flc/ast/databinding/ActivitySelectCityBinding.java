/*
 * Keeps final references to the three views of the activity_select_city layout: letterView, the
 * rvCity RecyclerView and tvBack. The subclass sets each of them once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_select_city.
 */
public abstract class ActivitySelectCityBinding extends ViewDataBinding {

    @NonNull
    public final com.stark.calculator.tax.view.LetterIndexView letterView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvCity;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * Views land in fields by parameter order, and _localFieldCount goes up unchanged.
     */
    public ActivitySelectCityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.stark.calculator.tax.view.LetterIndexView letterView
        , androidx.recyclerview.widget.RecyclerView rvCity
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.letterView = letterView;
        this.rvCity = rvCity;
        this.tvBack = tvBack;
    }
}
