/*
 * Keeps final references to the ImageView and six TextViews of activity_voice_transfer, assigned
 * once in the constructor so callers use them as fields instead of finding them by id.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_voice_transfer.
 */
public abstract class ActivityVoiceTransferBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivRecord;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvSrcLan;
    @NonNull
    public final android.widget.TextView tvTargetLan;
    @NonNull
    public final android.widget.TextView tvTips;
    @NonNull
    public final android.widget.TextView tvTrans;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding first, then
     * stores the seven views. Every view after ivRecord is a TextView, so two swapped arguments
     * would compile without error.
     */
    public ActivityVoiceTransferBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRecord
        , android.widget.TextView tvBack
        , android.widget.TextView tvResult
        , android.widget.TextView tvSrcLan
        , android.widget.TextView tvTargetLan
        , android.widget.TextView tvTips
        , android.widget.TextView tvTrans
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRecord = ivRecord;
        this.tvBack = tvBack;
        this.tvResult = tvResult;
        this.tvSrcLan = tvSrcLan;
        this.tvTargetLan = tvTargetLan;
        this.tvTips = tvTips;
        this.tvTrans = tvTrans;
    }
}
