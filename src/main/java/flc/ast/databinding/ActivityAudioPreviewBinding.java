/*
 * Gives typed, final access to eight views of one layout: three ImageViews, a StkRelativeLayout, a
 * SeekBar and three TextViews, all set once by a subclass constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

public abstract class ActivityAudioPreviewBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivBack;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivRotate;
    /**
     * rlEv1Container is typed with the stark library's StkRelativeLayout, imported above, rather
     * than a platform class.
     */
    @NonNull
    public final StkRelativeLayout rlEv1Container;
    @NonNull
    public final android.widget.SeekBar sbProgress;
    @NonNull
    public final android.widget.TextView tvEndTime;
    @NonNull
    public final android.widget.TextView tvStarTime;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityAudioPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivBack
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivRotate
        , StkRelativeLayout rlEv1Container
        , android.widget.SeekBar sbProgress
        , android.widget.TextView tvEndTime
        , android.widget.TextView tvStarTime
        , android.widget.TextView tvTitle
        ) {
        // The super call runs first, then each parameter is stored in the field of the same name.
        // Swapping two ImageView or TextView arguments would still compile but would bind the
        // wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivPlay = ivPlay;
        this.ivRotate = ivRotate;
        this.rlEv1Container = rlEv1Container;
        this.sbProgress = sbProgress;
        this.tvEndTime = tvEndTime;
        this.tvStarTime = tvStarTime;
        this.tvTitle = tvTitle;
    }
}
