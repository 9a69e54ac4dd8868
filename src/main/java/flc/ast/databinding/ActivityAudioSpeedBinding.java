/*
 * Exposes the fifteen views of the audio speed screen as public final fields. They include two
 * seek bars, two plus and two minus images, playback, rotate and save images, a TrackView, a
 * container and several labels. A subclass looks the views up in the inflated layout and passes
 * them to the constructor, which stores each exactly once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_audio_speed.
 */
public abstract class ActivityAudioSpeedBinding extends ViewDataBinding {

    /**
     * Typed as a TextView, unlike the ImageView fields around it, so a subclass must cast its
     * lookup to TextView. A cast to ImageView would fail at run time.
     */
    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.ImageView ivMinus1;
    @NonNull
    public final android.widget.ImageView ivMinus2;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivPlus1;
    @NonNull
    public final android.widget.ImageView ivPlus2;
    @NonNull
    public final android.widget.ImageView ivRotate;
    @NonNull
    public final android.widget.ImageView ivSave;
    @NonNull
    public final stark.common.basic.view.container.StkRelativeLayout rlEvent5;
    /**
     * Both seek bars share one type, so only their order in the constructor keeps sbSpeed and
     * sbTone apart.
     */
    @NonNull
    public final android.widget.SeekBar sbSpeed;
    @NonNull
    public final android.widget.SeekBar sbTone;
    @NonNull
    public final flc.ast.view.TrackView trackView;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSpeedValue;
    @NonNull
    public final android.widget.TextView tvToneValue;

    /**
     * Parameters follow alphabetical field order, and a subclass must match this sequence exactly.
     * Seven of them are ImageViews in a row, so a swapped argument among them compiles silently.
     */
    public ActivityAudioSpeedBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.ImageView ivMinus1
        , android.widget.ImageView ivMinus2
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivPlus1
        , android.widget.ImageView ivPlus2
        , android.widget.ImageView ivRotate
        , android.widget.ImageView ivSave
        , stark.common.basic.view.container.StkRelativeLayout rlEvent5
        , android.widget.SeekBar sbSpeed
        , android.widget.SeekBar sbTone
        , flc.ast.view.TrackView trackView
        , android.widget.TextView tvName
        , android.widget.TextView tvSpeedValue
        , android.widget.TextView tvToneValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivMinus1 = ivMinus1;
        this.ivMinus2 = ivMinus2;
        this.ivPlay = ivPlay;
        this.ivPlus1 = ivPlus1;
        this.ivPlus2 = ivPlus2;
        this.ivRotate = ivRotate;
        this.ivSave = ivSave;
        this.rlEvent5 = rlEvent5;
        this.sbSpeed = sbSpeed;
        this.sbTone = sbTone;
        this.trackView = trackView;
        this.tvName = tvName;
        this.tvSpeedValue = tvSpeedValue;
        this.tvToneValue = tvToneValue;
    }
}
