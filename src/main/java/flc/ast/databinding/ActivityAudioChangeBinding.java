/*
 * Gives code typed access to eight views of activity_audio_change, each passed once into the
 * constructor and kept in a final field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_change.
 */
public abstract class ActivityAudioChangeBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivRotate;
    @NonNull
    public final android.widget.ImageView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvTab;
    /**
     * Typed as the app's own flc.ast.view.TrackView, so its own methods are reachable without a
     * cast.
     */
    @NonNull
    public final flc.ast.view.TrackView trackView;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * The base class takes the binding component, the root view and the number of observed fields;
     * the eight views follow in field order and are stored as given. Because ivPlay, ivRotate and
     * ivSave share a type, passing them in the wrong order would still compile.
     */
    public ActivityAudioChangeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivRotate
        , android.widget.ImageView ivSave
        , androidx.recyclerview.widget.RecyclerView rvTab
        , flc.ast.view.TrackView trackView
        , android.widget.TextView tvBack
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.ivPlay = ivPlay;
        this.ivRotate = ivRotate;
        this.ivSave = ivSave;
        this.rvTab = rvTab;
        this.trackView = trackView;
        this.tvBack = tvBack;
        this.tvName = tvName;
    }
}
