/*
 * Abstract binding base that keeps one text view from the inflated layout as a public final field,
 * set once by the constructor and passed on with the root to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_spec_desc.
 */
public abstract class ActivitySpecDescBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvBack;

    public ActivitySpecDescBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBack = tvBack;
    }
}
