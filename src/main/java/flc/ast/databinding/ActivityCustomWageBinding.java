/*
 * Holds final references to four views of one layout, so screens reach them through fields instead
 * of looking them up by id. The constructor forwards the root and the count of observed fields to
 * ViewDataBinding, then stores each view once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_custom_wage.
 */
public abstract class ActivityCustomWageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRate;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvWageRate;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityCustomWageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSave
        , androidx.recyclerview.widget.RecyclerView rvRate
        , androidx.recyclerview.widget.RecyclerView rvWageRate
        , android.widget.TextView tvBack
        ) {
        // ActivityCustomWageBindingImpl passes 0 for the field count, because it observes no
        // fields.
        super(_bindingComponent, _root, _localFieldCount);
        // The fields are final, so these assignments are the only time each view reference is set.
        this.ivSave = ivSave;
        this.rvRate = rvRate;
        this.rvWageRate = rvWageRate;
        this.tvBack = tvBack;
    }
}
