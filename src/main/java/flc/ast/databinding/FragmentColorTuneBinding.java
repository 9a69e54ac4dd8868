/*
 * Stores typed references to the color tune controls: three radio buttons grouped in rgContainer
 * and three CenterSeekBar sliders for brightness, contrast and saturation. A concrete subclass
 * hands every view to the constructor once, and the fields are final. Nothing here reads or
 * changes the views.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_color_tune.
 */
public abstract class FragmentColorTuneBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.RadioButton rbBrightness;
    @NonNull
    public final android.widget.RadioButton rbContrast;
    @NonNull
    public final android.widget.RadioButton rbSaturation;
    @NonNull
    public final android.widget.RadioGroup rgContainer;
    @NonNull
    public final com.stark.imgedit.view.CenterSeekBar sbBrightness;
    @NonNull
    public final com.stark.imgedit.view.CenterSeekBar sbContrast;
    @NonNull
    public final com.stark.imgedit.view.CenterSeekBar sbSaturation;

    /**
     * Arguments bind by position, so swapping two views of the same type, such as sbContrast and
     * sbSaturation, still compiles but fills the wrong fields.
     */
    public FragmentColorTuneBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.RadioButton rbBrightness
        , android.widget.RadioButton rbContrast
        , android.widget.RadioButton rbSaturation
        , android.widget.RadioGroup rgContainer
        , com.stark.imgedit.view.CenterSeekBar sbBrightness
        , com.stark.imgedit.view.CenterSeekBar sbContrast
        , com.stark.imgedit.view.CenterSeekBar sbSaturation
        ) {
        // _localFieldCount sizes the base class's table of observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.rbBrightness = rbBrightness;
        this.rbContrast = rbContrast;
        this.rbSaturation = rbSaturation;
        this.rgContainer = rgContainer;
        this.sbBrightness = sbBrightness;
        this.sbContrast = sbContrast;
        this.sbSaturation = sbSaturation;
    }
}
