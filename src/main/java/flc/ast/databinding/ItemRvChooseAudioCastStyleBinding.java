/*
 * Declares the base binding for an audio pick-list row, holding a selection image plus name, date
 * and size texts. The subclass constructor assigns each final field once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_choose_audio_cast_style.
 */
public abstract class ItemRvChooseAudioCastStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * Parameters come in the field order ivSelect, tvDate, tvName, tvSize, not the order in which
     * the subclass maps them.
     */
    public ItemRvChooseAudioCastStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelect
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelect = ivSelect;
        this.tvDate = tvDate;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
