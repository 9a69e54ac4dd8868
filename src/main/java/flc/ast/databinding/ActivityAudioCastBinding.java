/*
 * Gives code typed access to five views of activity_audio_cast, each passed once into the
 * constructor and kept in a final field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_cast.
 */
public abstract class ActivityAudioCastBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout llConfirm;
    /**
     * Typed as the plain RecyclerView, so any adapter and layout manager can be set on it.
     */
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvAudioList;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvNoData;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * The base class takes the binding component, the root view and the number of observed fields;
     * the five views follow in field order and are stored as given.
     */
    public ActivityAudioCastBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout llConfirm
        , androidx.recyclerview.widget.RecyclerView rvAudioList
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvNoData
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llConfirm = llConfirm;
        this.rvAudioList = rvAudioList;
        this.tvConfirm = tvConfirm;
        this.tvNoData = tvNoData;
        this.tvTitle = tvTitle;
    }
}
