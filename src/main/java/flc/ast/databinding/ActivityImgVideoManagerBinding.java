/*
 * Holds six views of the image and video manager layout as final public fields. These include a
 * StkRecycleView list, an empty-state text view and an edit icon. A concrete subclass supplies
 * each view once through the constructor, and callers then use the fields directly.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_img_video_manager.
 */
public abstract class ActivityImgVideoManagerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView emptyView;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout event1Container;
    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvList;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityImgVideoManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView emptyView
        , stark.common.basic.view.container.StkRelativeLayout event1Container
        , android.widget.ImageView ivEdit
        , stark.common.basic.view.container.StkRecycleView rvList
        , android.widget.TextView tvBack
        , android.widget.TextView tvTitle
        ) {
        // Hands the component, root and observable-field count to ViewDataBinding; the subclass in
        // this package passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.emptyView = emptyView;
        this.event1Container = event1Container;
        this.ivEdit = ivEdit;
        this.rvList = rvList;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }
}
