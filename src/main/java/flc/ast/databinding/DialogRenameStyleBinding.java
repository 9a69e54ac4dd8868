/*
 * Keeps final references to the StkEditText, two ImageViews and TextView of dialog_rename_style,
 * assigned once in the constructor so callers reach them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout dialog_rename_style.
 */
public abstract class DialogRenameStyleBinding extends ViewDataBinding {

    @NonNull
    public final stark.common.basic.view.StkEditText etName;
    @NonNull
    public final android.widget.ImageView ivCancel;
    @NonNull
    public final android.widget.ImageView ivConfirm;
    @NonNull
    public final android.widget.TextView tvName;

    /**
     * The super call to ViewDataBinding comes first, then etName, ivCancel, ivConfirm and tvName
     * are stored in argument order.
     */
    public DialogRenameStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , stark.common.basic.view.StkEditText etName
        , android.widget.ImageView ivCancel
        , android.widget.ImageView ivConfirm
        , android.widget.TextView tvName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etName = etName;
        this.ivCancel = ivCancel;
        this.ivConfirm = ivConfirm;
        this.tvName = tvName;
    }
}
