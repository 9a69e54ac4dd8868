/*
 * Stores final references to five views of the document manager layout. The constructor passes the
 * root and field count up to ViewDataBinding, then assigns each view in the order its parameters
 * are declared.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_doc_manager.
 */
public abstract class ActivityDocManagerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView emptyView;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout event1Container;
    @NonNull
    public final android.widget.ImageView ivEdit;
    /**
     * Typed as StkRecycleView rather than RecyclerView, so the matching slot in the implementation
     * must be cast to that exact class.
     */
    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvDoc;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityDocManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView emptyView
        , stark.common.basic.view.container.StkRelativeLayout event1Container
        , android.widget.ImageView ivEdit
        , stark.common.basic.view.container.StkRecycleView rvDoc
        , android.widget.TextView tvBack
        ) {
        // The base class must be set up with the root before any field is assigned.
        super(_bindingComponent, _root, _localFieldCount);
        // Parameters are in alphabetical order, which differs from the order of the slots in
        // ActivityDocManagerBindingImpl.
        this.emptyView = emptyView;
        this.event1Container = event1Container;
        this.ivEdit = ivEdit;
        this.rvDoc = rvDoc;
        this.tvBack = tvBack;
    }
}
