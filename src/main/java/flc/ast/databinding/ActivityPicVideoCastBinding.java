/*
 * Keeps final references to the six views of the activity_pic_video_cast layout: two
 * RecyclerViews, rvAlbum and rvSelected, the llSelected container and three TextViews. The
 * subclass finds each by id and passes it in once, so the fields never change after construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pic_video_cast.
 */
public abstract class ActivityPicVideoCastBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llSelected;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAlbum;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSelected;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvNoData;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * This parameter order, not the slot order in sViewsWithIds, decides which view each field
     * gets. _localFieldCount goes to ViewDataBinding as is.
     */
    public ActivityPicVideoCastBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llSelected
        , androidx.recyclerview.widget.RecyclerView rvAlbum
        , androidx.recyclerview.widget.RecyclerView rvSelected
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvNoData
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llSelected = llSelected;
        this.rvAlbum = rvAlbum;
        this.rvSelected = rvSelected;
        this.tvConfirm = tvConfirm;
        this.tvNoData = tvNoData;
        this.tvTitle = tvTitle;
    }
}
