/*
 * Exposes the eight views of the audio format screen as public final fields, so other code can
 * reach them without findViewById. A concrete subclass looks the views up in the inflated layout
 * and hands them to the constructor, which stores each one once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_format.
 */
public abstract class ActivityAudioFormatBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivRotate;
    @NonNull
    public final android.widget.ImageView ivSave;
    @NonNull
    public final flc.ast.view.TrackView trackView;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvOriginFormat;
    @NonNull
    public final android.widget.TextView tvTargetFormat;

    /**
     * The parameters after _localFieldCount come in alphabetical field order, not layout order. A
     * subclass must pass its views in exactly this sequence. If two views of the same type are
     * swapped, the code still compiles and the two fields silently hold each other's view.
     */
    public ActivityAudioFormatBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivRotate
        , android.widget.ImageView ivSave
        , flc.ast.view.TrackView trackView
        , android.widget.TextView tvBack
        , android.widget.TextView tvName
        , android.widget.TextView tvOriginFormat
        , android.widget.TextView tvTargetFormat
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.ivRotate = ivRotate;
        this.ivSave = ivSave;
        this.trackView = trackView;
        this.tvBack = tvBack;
        this.tvName = tvName;
        this.tvOriginFormat = tvOriginFormat;
        this.tvTargetFormat = tvTargetFormat;
    }
}
