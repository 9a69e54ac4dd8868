/*
 * Declares the base binding for an angle item, whose single TextView is set once by the subclass
 * constructor and never reassigned.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_angle_style.
 */
public abstract class ItemRvAngleStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvAngle;

    public ItemRvAngleStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvAngle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAngle = tvAngle;
    }
}
