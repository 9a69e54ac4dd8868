/*
 * Keeps final references to the four views of the activity_pic_preview layout, including titleBar
 * typed as StkRelativeLayout. The subclass finds them by id and passes them in once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pic_preview.
 */
public abstract class ActivityPicPreviewBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.TextView ivComplete;
    @NonNull
    public final android.widget.ImageView ivPic;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout titleBar;

    /**
     * The subclass supplies the views in this parameter order with a local field count of 0, which
     * goes straight to ViewDataBinding.
     */
    public ActivityPicPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.TextView ivComplete
        , android.widget.ImageView ivPic
        , stark.common.basic.view.container.StkRelativeLayout titleBar
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivComplete = ivComplete;
        this.ivPic = ivPic;
        this.titleBar = titleBar;
    }
}
