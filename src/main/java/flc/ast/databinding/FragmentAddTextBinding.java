/*
 * Base binding for a text-entry fragment that keeps an input StkEditText and a colour RecyclerView
 * as public final fields; subclasses pass both views in through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkEditText;

public abstract class FragmentAddTextBinding extends ViewDataBinding {

    @NonNull
    public final StkEditText etInput;
    @NonNull
    public final RecyclerView rvColor;

    public FragmentAddTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
        StkEditText etInput, RecyclerView rvColor
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.rvColor = rvColor;
    }
}
