/*
 * Keeps final references to the StkEditText, ImageView, RecyclerView and two TextViews of
 * activity_water_mark, assigned once in the constructor so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_water_mark.
 */
public abstract class ActivityWaterMarkBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.StkEditText etText;
    @NonNull
    public final android.widget.ImageView ivPic;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvColor;
    @NonNull
    public final android.widget.TextView tvBack;

    public ActivityWaterMarkBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.StkEditText etText
        , android.widget.ImageView ivPic
        , android.widget.TextView ivSave
        , androidx.recyclerview.widget.RecyclerView rvColor
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etText = etText;
        this.ivPic = ivPic;
        this.ivSave = ivSave;
        this.rvColor = rvColor;
        this.tvBack = tvBack;
    }
}
