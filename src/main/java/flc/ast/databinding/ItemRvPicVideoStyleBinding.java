/*
 * Exposes a plain View named firstTag and an ImageView from item_rv_pic_video_style as final
 * public fields, set once by ItemRvPicVideoStyleBindingImpl.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_pic_video_style.
 */
public abstract class ItemRvPicVideoStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.view.View firstTag;
    @NonNull
    public final android.widget.ImageView ivImage;

    /**
     * firstTag comes first alphabetically but is filled from slot 2, while ivImage comes from slot
     * 1.
     */
    public ItemRvPicVideoStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View firstTag
        , android.widget.ImageView ivImage
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstTag = firstTag;
        this.ivImage = ivImage;
    }
}
