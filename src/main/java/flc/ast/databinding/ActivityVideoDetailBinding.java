package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_video_detail.
 * The fields are lettered in the ASCII order of the view ids, as the screen reads them:
 * a=ivDelete, b=ivEdit, c=ivInfo, d=tvBack, e=videoPlayer.
 */
public abstract class ActivityVideoDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView a;
    @NonNull
    public final android.widget.ImageView b;
    @NonNull
    public final android.widget.TextView c;
    @NonNull
    public final android.widget.TextView d;
    @NonNull
    public final com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer e;

    public ActivityVideoDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView a
        , android.widget.ImageView b
        , android.widget.TextView c
        , android.widget.TextView d
        , com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer e
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
