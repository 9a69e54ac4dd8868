/*
 * Keeps final references to the four views of the activity_pic_special_effects layout, including
 * the rvEffect RecyclerView. The subclass finds each by id and passes it in once at construction.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pic_special_effects.
 */
public abstract class ActivityPicSpecialEffectsBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivPic;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvEffect;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * Fields are filled in parameter order, and the subclass passes 0 as _localFieldCount, so no
     * fields are observed.
     */
    public ActivityPicSpecialEffectsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPic
        , android.widget.TextView ivSave
        , androidx.recyclerview.widget.RecyclerView rvEffect
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPic = ivPic;
        this.ivSave = ivSave;
        this.rvEffect = rvEffect;
        this.tvBack = tvBack;
    }
}
