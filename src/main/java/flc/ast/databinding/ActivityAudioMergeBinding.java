/*
 * Exposes seven views of one layout as public final fields. A subclass fills them once through the
 * constructor, so callers can reach the image buttons, the add row, the ListView and the two
 * labels directly.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityAudioMergeBinding extends ViewDataBinding {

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
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvName;

    public ActivityAudioMergeBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivPlay
        , android.widget.ImageView ivRotate
        , android.widget.ImageView ivSave
        , android.widget.LinearLayout llAdd
        , android.widget.ListView lvAudio
        , android.widget.TextView tvBack
        , android.widget.TextView tvName
        ) {
        // The fields are final, so this constructor is their only assignment, and its parameter
        // order is the contract a subclass must match when passing views.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivPlay = ivPlay;
        this.ivRotate = ivRotate;
        this.ivSave = ivSave;
        this.llAdd = llAdd;
        this.lvAudio = lvAudio;
        this.tvBack = tvBack;
        this.tvName = tvName;
    }
}
