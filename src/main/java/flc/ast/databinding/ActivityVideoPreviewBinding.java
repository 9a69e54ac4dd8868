/*
 * Keeps final references to the two TextViews and the StandardGSYVideoPlayer of
 * activity_video_preview, assigned once so callers use them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_video_preview.
 */
public abstract class ActivityVideoPreviewBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.TextView tvTitle;
    @NonNull
    public final com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer;

    /**
     * Hands the binding component, root and observed-field count to ViewDataBinding first, then
     * stores the three views in argument order.
     */
    public ActivityVideoPreviewBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.TextView tvTitle
        , com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.tvTitle = tvTitle;
        this.videoPlayer = videoPlayer;
    }
}
