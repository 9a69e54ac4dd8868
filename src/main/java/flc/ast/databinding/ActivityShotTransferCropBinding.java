/*
 * Keeps final references to the eight views of the activity_shot_transfer_crop layout, among them
 * the flCrop FrameLayout, the ivImg ImageView, the llResult container and vCrop held only as a
 * plain View. A subclass finds each view by id and passes it through the constructor, so every
 * field is fixed once the binding exists.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_shot_transfer_crop.
 */
public abstract class ActivityShotTransferCropBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flCrop;
    @NonNull
    public final android.widget.ImageView ivImg;
    @NonNull
    public final android.widget.LinearLayout llResult;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvConfirm;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvTrans;
    /**
     * Typed as View, so callers get only View methods without a cast.
     */
    @NonNull
    public final android.view.View vCrop;

    /**
     * The eight view arguments are assigned in parameter order, and _localFieldCount is forwarded
     * to ViewDataBinding unchanged.
     */
    public ActivityShotTransferCropBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flCrop
        , android.widget.ImageView ivImg
        , android.widget.LinearLayout llResult
        , android.widget.TextView tvBack
        , android.widget.TextView tvConfirm
        , android.widget.TextView tvResult
        , android.widget.TextView tvTrans
        , android.view.View vCrop
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flCrop = flCrop;
        this.ivImg = ivImg;
        this.llResult = llResult;
        this.tvBack = tvBack;
        this.tvConfirm = tvConfirm;
        this.tvResult = tvResult;
        this.tvTrans = tvTrans;
        this.vCrop = vCrop;
    }
}
