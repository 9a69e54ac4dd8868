/*
 * Exposes the five views of the audio manager screen as public final fields that a subclass fills
 * once at construction. They include a list, an empty-state image and a container from the stark
 * library.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_manager.
 */
public abstract class ActivityAudioManagerBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivEdit;
    @NonNull
    public final android.widget.ImageView ivNotData;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rlEv1Container;
    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvList;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * Views arrive in alphabetical field order, and a subclass must keep this sequence. Two views
     * of the same type passed in swapped positions would still compile.
     */
    public ActivityAudioManagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivEdit
        , android.widget.ImageView ivNotData
        , stark.common.basic.view.container.StkRelativeLayout rlEv1Container
        , stark.common.basic.view.container.StkRecycleView rvList
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivEdit = ivEdit;
        this.ivNotData = ivNotData;
        this.rlEv1Container = rlEv1Container;
        this.rvList = rvList;
        this.tvBack = tvBack;
    }
}
