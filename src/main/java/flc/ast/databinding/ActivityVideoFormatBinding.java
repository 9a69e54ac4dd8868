/*
 * Keeps final references to four views of activity_video_format: two TextViews, a RecyclerView and
 * a StandardGSYVideoPlayer. They are set once in the constructor, so callers reach them as fields
 * without looking them up by id.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_video_format.
 */
public abstract class ActivityVideoFormatBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFormat;
    @NonNull
    public final com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer;

    public ActivityVideoFormatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.TextView ivSave
        , androidx.recyclerview.widget.RecyclerView rvFormat
        , com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivSave = ivSave;
        this.rvFormat = rvFormat;
        this.videoPlayer = videoPlayer;
    }
}
