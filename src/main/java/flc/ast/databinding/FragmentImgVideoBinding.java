/*
 * Holds the ivNotData ImageView and the rvList StkRecycleView of the img_video layout in final
 * fields that a concrete subclass sets once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_img_video.
 */
public abstract class FragmentImgVideoBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivNotData;
    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvList;

    /**
     * ivNotData comes before rvList here, and a subclass's super call must follow this order.
     */
    public FragmentImgVideoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivNotData
        , stark.common.basic.view.container.StkRecycleView rvList
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNotData = ivNotData;
        this.rvList = rvList;
    }
}
