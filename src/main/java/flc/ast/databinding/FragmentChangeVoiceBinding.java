/*
 * Keeps final references to the StkRecycleView, two SeekBars and two TextViews of
 * fragment_change_voice, assigned once in the constructor so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_change_voice.
 */
public abstract class FragmentChangeVoiceBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.container.StkRecycleView rvAudio;
    @NonNull
    public final android.widget.SeekBar sbSpeed;
    @NonNull
    public final android.widget.SeekBar sbTone;
    @NonNull
    public final android.widget.TextView tvSpeedValue;
    @NonNull
    public final android.widget.TextView tvToneValue;

    /**
     * Each SeekBar and each TextView parameter shares its type with another, so swapping sbSpeed
     * with sbTone, or tvSpeedValue with tvToneValue, would compile; callers must keep this
     * argument order.
     */
    public FragmentChangeVoiceBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.container.StkRecycleView rvAudio
        , android.widget.SeekBar sbSpeed
        , android.widget.SeekBar sbTone
        , android.widget.TextView tvSpeedValue
        , android.widget.TextView tvToneValue
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvAudio = rvAudio;
        this.sbSpeed = sbSpeed;
        this.sbTone = sbTone;
        this.tvSpeedValue = tvSpeedValue;
        this.tvToneValue = tvToneValue;
    }
}
