/*
 * Keeps final references to the four views of the activity_pic_puzzle layout, among them the
 * rvBgColor RecyclerView. The subclass locates each view by id and passes it in once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pic_puzzle.
 */
public abstract class ActivityPicPuzzleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivPuzzle;
    @NonNull
    public final android.widget.TextView ivSave;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvBgColor;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * Parameter order decides which view lands in which field. _localFieldCount is forwarded
     * unchanged and is 0 from the subclass.
     */
    public ActivityPicPuzzleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPuzzle
        , android.widget.TextView ivSave
        , androidx.recyclerview.widget.RecyclerView rvBgColor
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPuzzle = ivPuzzle;
        this.ivSave = ivSave;
        this.rvBgColor = rvBgColor;
        this.tvBack = tvBack;
    }
}
