/*
 * Keeps final references to the five views of the activity_pic_detail layout. The generated
 * subclass finds them by id and passes them in once at construction, so each field points at the
 * same view for the binding's whole life.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_pic_detail.
 */
public abstract class ActivityPicDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView ivDelete;
    @NonNull
    public final android.widget.TextView ivEdit;
    @NonNull
    public final android.widget.TextView ivInfo;
    @NonNull
    public final android.widget.ImageView ivPic;
    @NonNull
    public final android.widget.TextView tvBack;

    /**
     * The view arguments arrive in field order, not slot order. _localFieldCount goes straight to
     * ViewDataBinding, and the subclass passes 0.
     */
    public ActivityPicDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivDelete
        , android.widget.TextView ivEdit
        , android.widget.TextView ivInfo
        , android.widget.ImageView ivPic
        , android.widget.TextView tvBack
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivDelete = ivDelete;
        this.ivEdit = ivEdit;
        this.ivInfo = ivInfo;
        this.ivPic = ivPic;
        this.tvBack = tvBack;
    }
}
