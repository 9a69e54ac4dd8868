/*
 * Holds the paint layout's rvColor RecyclerView, sbWidth SeekBar and tvEraser TextView in final
 * fields, which a concrete subclass sets once through the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout fragment_paint.
 */
public abstract class FragmentPaintBinding extends ViewDataBinding {

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvColor;
    @NonNull
    public final android.widget.SeekBar sbWidth;
    @NonNull
    public final android.widget.TextView tvEraser;

    /**
     * Parameter order is rvColor, sbWidth, tvEraser, and the subclass must pass views in exactly
     * this order.
     */
    public FragmentPaintBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView rvColor
        , android.widget.SeekBar sbWidth
        , android.widget.TextView tvEraser
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvColor = rvColor;
        this.sbWidth = sbWidth;
        this.tvEraser = tvEraser;
    }
}
