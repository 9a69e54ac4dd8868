/*
 * Exposes the five views of the ci_detail screen as public final fields filled once by a subclass
 * constructor. They are a container, a back image, a RecyclerView and two labels.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_ci_detail.
 */
public abstract class ActivityCiDetailBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout container;
    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvDetail;
    @NonNull
    public final android.widget.TextView tvCount;
    @NonNull
    public final android.widget.TextView tvRetText;

    /**
     * Views arrive in alphabetical field order. tvCount and tvRetText share a type, so swapping
     * them would compile yet bind the wrong label.
     */
    public ActivityCiDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRelativeLayout container
        , android.widget.ImageView ivBack
        , androidx.recyclerview.widget.RecyclerView rvDetail
        , android.widget.TextView tvCount
        , android.widget.TextView tvRetText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.ivBack = ivBack;
        this.rvDetail = rvDetail;
        this.tvCount = tvCount;
        this.tvRetText = tvRetText;
    }
}
