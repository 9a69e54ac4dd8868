/*
 * Keeps final references to the six TextViews of dialog_video_info_style, assigned once in the
 * constructor so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout dialog_video_info_style.
 */
public abstract class DialogVideoInfoStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvDuration;
    @NonNull
    public final android.widget.TextView tvFormat;
    @NonNull
    public final android.widget.TextView tvLocation;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * All six parameters are TextViews, so arguments passed in the wrong order would still
     * compile. Callers must follow the order tvDate, tvDuration, tvFormat, tvLocation, tvName,
     * tvSize, which matches the field assignments below.
     */
    public DialogVideoInfoStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView tvDate
        , android.widget.TextView tvDuration
        , android.widget.TextView tvFormat
        , android.widget.TextView tvLocation
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvDate = tvDate;
        this.tvDuration = tvDuration;
        this.tvFormat = tvFormat;
        this.tvLocation = tvLocation;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
