/*
 * Holds ten views of the music album layout as final public fields. They are a GLTextureView,
 * three ImageViews, three RecyclerViews and three TextViews, one of which is named ivSave. A
 * concrete subclass finds each view in the inflated tree and passes it in once through the
 * constructor. Callers then reach the views directly instead of searching the layout.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_music_album.
 */
public abstract class ActivityMusicAlbumBinding extends ViewDataBinding {

    /**
     * Typed as the library's GLTextureView, so callers can use its own methods without a cast.
     */
    @NonNull
    public final com.stark.photomovie.render.GLTextureView glTextureView;
    @NonNull
    public final android.widget.ImageView ivFilter;
    @NonNull
    public final android.widget.ImageView ivMusic;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final android.widget.ImageView ivTransfer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFilter;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvMusic;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTransition;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvTitle;

    public ActivityMusicAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.stark.photomovie.render.GLTextureView glTextureView
        , android.widget.ImageView ivFilter
        , android.widget.ImageView ivMusic
        , android.widget.TextView ivSave
        , android.widget.ImageView ivTransfer
        , androidx.recyclerview.widget.RecyclerView rvFilter
        , androidx.recyclerview.widget.RecyclerView rvMusic
        , androidx.recyclerview.widget.RecyclerView rvTransition
        , android.widget.TextView tvBack
        , android.widget.TextView tvTitle
        ) {
        // Passes the component, root and observable-field count to ViewDataBinding. The subclass
        // in this package supplies 0 for the count, so no observable fields are registered and
        // only the view references need storing here.
        super(_bindingComponent, _root, _localFieldCount);
        this.glTextureView = glTextureView;
        this.ivFilter = ivFilter;
        this.ivMusic = ivMusic;
        this.ivSave = ivSave;
        this.ivTransfer = ivTransfer;
        this.rvFilter = rvFilter;
        this.rvMusic = rvMusic;
        this.rvTransition = rvTransition;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
    }
}
