/*
 * Abstract base for the generated binding of layout item_trl_sel_language. A subclass locates the
 * TextView and the ImageView and passes them to the constructor, which keeps them as final fields
 * for callers to read.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_trl_sel_language.
 */
public abstract class ItemTrlSelLanguageBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelector;
    @NonNull
    public final android.widget.TextView tvName;

    public ItemTrlSelLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelector
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelector = ivSelector;
        this.tvName = tvName;
    }
}
