/*
 * Holds the image, selector image and name text of an item_music row as public final fields.
 * ItemMusicBindingImpl finds each by id and passes them in slot order 1, 2, 3.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_music.
 */
public abstract class ItemMusicBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivMusicImage;
    @NonNull
    public final android.widget.ImageView ivMusicSelector;
    @NonNull
    public final android.widget.TextView tvMusicName;

    public ItemMusicBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivMusicImage
        , android.widget.ImageView ivMusicSelector
        , android.widget.TextView tvMusicName
        ) {
        // The subclass passes 0 observable fields, so the base class watches nothing for this row.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivMusicImage = ivMusicImage;
        this.ivMusicSelector = ivMusicSelector;
        this.tvMusicName = tvMusicName;
    }
}
