/*
 * Declares the base binding for an audio list item, with a selection image plus name and size
 * texts. Each view is held in a final field that the subclass constructor assigns once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_audio_style.
 */
public abstract class ItemRvAudioStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvSize;

    /**
     * The parameter order here is ivSelect, tvName, tvSize, which differs from the order of their
     * slots in the subclass.
     */
    public ItemRvAudioStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelect
        , android.widget.TextView tvName
        , android.widget.TextView tvSize
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelect = ivSelect;
        this.tvName = tvName;
        this.tvSize = tvSize;
    }
}
