/*
 * Base binding for a list fragment that keeps a StkRecycleView and an ImageView named tvNotData as
 * public final fields, both supplied by the subclass constructor.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

public abstract class FragmentAppBinding extends ViewDataBinding {

    @NonNull
    public final StkRecycleView rvList;
    @NonNull
    public final ImageView tvNotData;

    public FragmentAppBinding(Object _bindingComponent, View _root, int _localFieldCount,
        StkRecycleView rvList, ImageView tvNotData
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvList = rvList;
        this.tvNotData = tvNotData;
    }
}
