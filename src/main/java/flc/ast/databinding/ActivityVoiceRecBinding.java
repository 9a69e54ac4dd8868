/*
 * Keeps final references to the ImageView and three TextViews of activity_voice_rec, assigned once
 * in the constructor so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_voice_rec.
 */
public abstract class ActivityVoiceRecBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivRecord;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvResult;
    @NonNull
    public final android.widget.TextView tvTips;

    /**
     * Java requires the super call to come first, so the base binding is set up before the four
     * views are stored.
     */
    public ActivityVoiceRecBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivRecord
        , android.widget.TextView tvBack
        , android.widget.TextView tvResult
        , android.widget.TextView tvTips
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRecord = ivRecord;
        this.tvBack = tvBack;
        this.tvResult = tvResult;
        this.tvTips = tvTips;
    }
}
