/*
 * Holds nine final references to the views of the file decompress layout. The constructor hands
 * root and field count to ViewDataBinding first, then assigns every view from its parameter in
 * alphabetical order.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout activity_file_decompress.
 */
public abstract class ActivityFileDecompressBinding extends ViewDataBinding {

    /**
     * TextView despite the prefix; ActivityFileDecompressBindingImpl casts slot 9 to match.
     */
    @NonNull
    public final android.widget.TextView ivConfirm;
    @NonNull
    public final android.widget.TextView ivGoOn;
    @NonNull
    public final android.widget.ImageView ivIcon;
    @NonNull
    public final android.widget.LinearLayout llResult;
    @NonNull
    public final android.widget.ProgressBar progressBar;
    /**
     * Typed RelativeLayout, so the layout's view behind slot 1 must be one, or the cast in the
     * implementation throws.
     */
    @NonNull
    public final android.widget.RelativeLayout titleBar;
    @NonNull
    public final android.widget.TextView tvBack;
    @NonNull
    public final android.widget.TextView tvPath;
    @NonNull
    public final android.widget.TextView tvTip;

    public ActivityFileDecompressBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView ivConfirm
        , android.widget.TextView ivGoOn
        , android.widget.ImageView ivIcon
        , android.widget.LinearLayout llResult
        , android.widget.ProgressBar progressBar
        , android.widget.RelativeLayout titleBar
        , android.widget.TextView tvBack
        , android.widget.TextView tvPath
        , android.widget.TextView tvTip
        ) {
        // ActivityFileDecompressBindingImpl passes 0 here, so this binding observes no fields.
        super(_bindingComponent, _root, _localFieldCount);
        // Fields are final and assigned only here; parameter order, not slot order, decides which
        // argument feeds which field.
        this.ivConfirm = ivConfirm;
        this.ivGoOn = ivGoOn;
        this.ivIcon = ivIcon;
        this.llResult = llResult;
        this.progressBar = progressBar;
        this.titleBar = titleBar;
        this.tvBack = tvBack;
        this.tvPath = tvPath;
        this.tvTip = tvTip;
    }
}
