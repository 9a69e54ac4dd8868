/*
 * Abstract base holding seven views of an inflated layout as public final fields: two text views,
 * two image views, two list views and a StandardGSYVideoPlayer. The constructor forwards the root
 * and local field count to ViewDataBinding, then stores each view once. The view references cannot
 * be swapped later.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_video_edit.
 */
public abstract class ActivityVideoEditBinding extends ViewDataBinding {

    /**
     * Typed as TextView, not ImageView, so callers must treat it as a text view.
     */
    @NonNull
    public final android.widget.TextView ivBack;
    /**
     * One of only two ImageView fields in this class, with ivMusic.
     */
    @NonNull
    public final android.widget.ImageView ivFilter;
    @NonNull
    public final android.widget.ImageView ivMusic;
    /**
     * Also a TextView, like ivBack.
     */
    @NonNull
    public final android.widget.TextView ivSave;
    /**
     * One of two list views; this class sets no adapter on either.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFilter;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMusic;
    /**
     * The only field of the player type; this class does not configure it.
     */
    @NonNull
    public final com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer;

    /**
     * Parameters are alphabetical by field name, so a subclass must pass its cast views in this
     * same order.
     */
    public ActivityVideoEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.ImageView ivFilter
        , android.widget.ImageView ivMusic
        , android.widget.TextView ivSave
        , androidx.recyclerview.widget.RecyclerView rvFilter
        , androidx.recyclerview.widget.RecyclerView rvMusic
        , com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer videoPlayer
        ) {
        // Must come first; the field count is passed through unchanged.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivFilter = ivFilter;
        this.ivMusic = ivMusic;
        this.ivSave = ivSave;
        this.rvFilter = rvFilter;
        this.rvMusic = rvMusic;
        this.videoPlayer = videoPlayer;
    }
}
