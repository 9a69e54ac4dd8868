/*
 * Exposes the single ImageView of item_transition as a final public field, set once at
 * construction by ItemTransitionBindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_transition.
 */
public abstract class ItemTransitionBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivTransition;

    /**
     * ivTransition comes from slot 1 of the subclass's bindings array.
     */
    public ItemTransitionBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivTransition
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivTransition = ivTransition;
    }
}
