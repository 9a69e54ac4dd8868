/*
 * Abstract base for the binding of layout_format_style. Its four TextViews, tvAac, tvFlac, tvMp3
 * and tvWav, come from a generated subclass and are stored as final fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout layout_format_style.
 */
public abstract class LayoutFormatStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvAac;
    @NonNull
    public final android.widget.TextView tvFlac;
    @NonNull
    public final android.widget.TextView tvMp3;
    @NonNull
    public final android.widget.TextView tvWav;

    /**
     * All four arguments share one type. The order must follow the parameter list, or a view would
     * land in the wrong field without any compile error.
     */
    public LayoutFormatStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvAac
        , android.widget.TextView tvFlac
        , android.widget.TextView tvMp3
        , android.widget.TextView tvWav
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvAac = tvAac;
        this.tvFlac = tvFlac;
        this.tvMp3 = tvMp3;
        this.tvWav = tvWav;
    }
}
