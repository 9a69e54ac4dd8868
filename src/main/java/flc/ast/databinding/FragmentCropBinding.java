/*
 * Holds the crop layout's rvRatio RecyclerView in a final field that a concrete subclass sets once
 * through the constructor; _localFieldCount is passed straight to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_crop.
 */
public abstract class FragmentCropBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRatio;

    public FragmentCropBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvRatio
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvRatio = rvRatio;
    }
}
