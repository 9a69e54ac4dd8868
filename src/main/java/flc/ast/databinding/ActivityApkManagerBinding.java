/*
 * Gives code typed access to five views of activity_apk_manager, each passed once into the
 * constructor and kept in a final field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_apk_manager.
 */
public abstract class ActivityApkManagerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivEdit;
    /**
     * This field is typed as a TextView, not an ImageView, so text setters apply to it.
     */
    @NonNull
    public final android.widget.TextView ivNoData;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rlContainer;
    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvApk;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * The base class takes the binding component, the root view and the number of observed fields;
     * the five views follow in field order and are stored as given.
     */
    public ActivityApkManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivEdit
        , android.widget.TextView ivNoData
        , stark.common.basic.view.container.StkRelativeLayout rlContainer
        , stark.common.basic.view.container.StkRecycleView rvApk
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEdit = ivEdit;
        this.ivNoData = ivNoData;
        this.rlContainer = rlContainer;
        this.rvApk = rvApk;
        this.tvBack = tvBack;
    }
}
