package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkRelativeLayout;

/**
 * Holds the cast screen's views. llStep2 and tvStep3 are both typed ImageView whatever their names
 * suggest.
 */
public abstract class ActivityCastScreenBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivFirst;
    @NonNull
    public final android.widget.ImageView ivSecond;
    @NonNull
    public final android.widget.ImageView llStep2;
    @NonNull
    public final android.widget.ImageView tvStep3;
    @NonNull
    public final StkRelativeLayout rlContainer;
    @NonNull
    public final android.widget.TextView tvFirst;
    @NonNull
    public final android.widget.TextView tvSecond;

    /**
     * Four ImageView parameters come in a row, so a swapped argument compiles but binds the wrong
     * image to a field.
     */
    public ActivityCastScreenBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivFirst
        , android.widget.ImageView ivSecond
        , android.widget.ImageView llStep2
        , android.widget.ImageView tvStep3
        , StkRelativeLayout rlContainer
        , android.widget.TextView tvFirst
        , android.widget.TextView tvSecond
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivFirst = ivFirst;
        this.ivSecond = ivSecond;
        this.llStep2 = llStep2;
        this.tvStep3 = tvStep3;
        this.rlContainer = rlContainer;
        this.tvFirst = tvFirst;
        this.tvSecond = tvSecond;
    }
}
