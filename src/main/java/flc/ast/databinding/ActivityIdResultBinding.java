/*
 * Holds nine views of the ID result layout as final public fields: two ImageViews and seven
 * TextViews. A concrete subclass resolves each view from the inflated tree and passes it in
 * through the constructor. The references never change after that, so screens can read or fill
 * these views directly.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_id_result.
 */
public abstract class ActivityIdResultBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivCopy;
    @NonNull
    public final android.widget.ImageView ivImg;
    @NonNull
    public final android.widget.TextView tvAddress;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvBirth;
    @NonNull
    public final android.widget.TextView tvIdNum;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvNation;
    @NonNull
    public final android.widget.TextView tvSex;

    public ActivityIdResultBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivCopy
        , android.widget.ImageView ivImg
        , android.widget.TextView tvAddress
        , android.widget.TextView tvBack
        , android.widget.TextView tvBirth
        , android.widget.TextView tvIdNum
        , android.widget.TextView tvName
        , android.widget.TextView tvNation
        , android.widget.TextView tvSex
        ) {
        // Passes the component, root and observable-field count to ViewDataBinding; the shown
        // subclass supplies 0 for the count.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCopy = ivCopy;
        this.ivImg = ivImg;
        this.tvAddress = tvAddress;
        this.tvBack = tvBack;
        this.tvBirth = tvBirth;
        this.tvIdNum = tvIdNum;
        this.tvName = tvName;
        this.tvNation = tvNation;
        this.tvSex = tvSex;
    }
}
