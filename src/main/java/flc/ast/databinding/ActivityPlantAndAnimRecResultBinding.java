/*
 * Keeps final references to the three views of the activity_plant_and_anim_rec_result layout: an
 * ImageView, the rvRet RecyclerView and the tvBack TextView. The subclass sets each of them once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_plant_and_anim_rec_result.
 */
public abstract class ActivityPlantAndAnimRecResultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivImg;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvRet;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * Views are assigned in parameter order, and _localFieldCount is passed up unchanged; the
     * subclass gives 0.
     */
    public ActivityPlantAndAnimRecResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivImg
        , androidx.recyclerview.widget.RecyclerView rvRet
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivImg = ivImg;
        this.rvRet = rvRet;
        this.tvBack = tvBack;
    }
}
