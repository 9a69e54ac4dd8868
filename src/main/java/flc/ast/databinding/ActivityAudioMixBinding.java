/*
 * Declares seven views of one layout as public final fields. A subclass assigns them once through
 * the constructor, supplying each view already cast to its type.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAudioMixBinding extends ViewDataBinding {

    /**
     * Though its name starts like the image fields, ivBack is a TextView, so code using it must
     * treat it as one.
     */
    @NonNull
    public final android.widget.TextView ivBack;
    @NonNull
    public final android.widget.ImageView ivPlay;
    @NonNull
    public final android.widget.ImageView ivRotate;
    @NonNull
    public final android.widget.ImageView ivSave;
    @NonNull
    public final android.widget.LinearLayout llAdd;
    @NonNull
    public final android.widget.ListView lvAudio;
    @NonNull
    public final android.widget.TextView tvName;

    public ActivityAudioMixBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivBack
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivRotate
        , android.widget.ImageView ivSave
        , android.widget.LinearLayout llAdd
        , android.widget.ListView lvAudio
        , android.widget.TextView tvName
        ) {
        // Each field is set exactly once, right after the required super call.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivPlay = ivPlay;
        this.ivRotate = ivRotate;
        this.ivSave = ivSave;
        this.llAdd = llAdd;
        this.lvAudio = lvAudio;
        this.tvName = tvName;
    }
}
