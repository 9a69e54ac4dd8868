/*
 * Holds four row views as public final fields, assigned once by the constructor.
 * ItemAudioManagerStyleBindingImpl casts them from its bindings array and passes them in.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_audio_manager_style.
 */
public abstract class ItemAudioManagerStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView tvDate;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * Arguments arrive in field-name order; the subclass fills them from slots 4, 3, 2 and 1.
     */
    public ItemAudioManagerStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivMore
        , android.widget.ImageView ivSelect
        , android.widget.TextView tvDate
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMore = ivMore;
        this.ivSelect = ivSelect;
        this.tvDate = tvDate;
        this.tvName = tvName;
    }
}
