/*
 * Declares the base binding for a format item whose single TextView, tvFormat, is assigned once by
 * the subclass constructor and exposed as a final field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_format_style.
 */
public abstract class ItemRvFormatStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvFormat;

    public ItemRvFormatStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvFormat
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvFormat = tvFormat;
    }
}
