/*
 * Base binding for a fragment that keeps an ImageView and a StkRecycleView as public final fields;
 * the subclass finds both views and passes them in ivNotData, rvList order.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRecycleView;

public abstract class FragmentContactsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivNotData;
    @NonNull
    public final StkRecycleView rvList;

    public FragmentContactsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivNotData, StkRecycleView rvList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNotData = ivNotData;
        this.rvList = rvList;
    }
}
