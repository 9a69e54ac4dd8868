/*
 * Keeps final references to the SeekBar and TextView of dialog_progress_style, assigned once in
 * the constructor.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout dialog_progress_style.
 */
public abstract class DialogProgressStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.SeekBar sbProgress;
    @NonNull
    public final android.widget.TextView tvTitle;

    /**
     * Sets up the ViewDataBinding base with the binding component, root and observed-field count
     * before storing both views.
     */
    public DialogProgressStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.SeekBar sbProgress
        , android.widget.TextView tvTitle
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.sbProgress = sbProgress;
        this.tvTitle = tvTitle;
    }
}
