/*
 * Exposes the six views of the album chooser screen as public final fields that a subclass fills
 * once. They are two RecyclerViews, the selectedLayout container, a confirm label, a title and a
 * no-data label.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_choose_album.
 */
public abstract class ActivityChooseAlbumBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView noDataView;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAlbum;
    /**
     * rvAlbum and rvSelected share a type, so only the argument order keeps them apart.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSelected;
    @NonNull
    public final android.widget.LinearLayout selectedLayout;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Parameters follow alphabetical field order, which a subclass must match.
     */
    public ActivityChooseAlbumBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView noDataView
        , androidx.recyclerview.widget.RecyclerView rvAlbum
        , androidx.recyclerview.widget.RecyclerView rvSelected
        , android.widget.LinearLayout selectedLayout
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noDataView = noDataView;
        this.rvAlbum = rvAlbum;
        this.rvSelected = rvSelected;
        this.selectedLayout = selectedLayout;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }
}
