/*
 * Keeps final references to the ImageView and two RecyclerViews of dialog_language_style, assigned
 * once in the constructor so callers use them as fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout dialog_language_style.
 */
public abstract class DialogLanguageStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivClose;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvFirst;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvSecond;

    /**
     * Passes the binding component, root and observed-field count to ViewDataBinding, then stores
     * ivClose, rvFirst and rvSecond.
     */
    public DialogLanguageStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivClose
        , androidx.recyclerview.widget.RecyclerView rvFirst
        , androidx.recyclerview.widget.RecyclerView rvSecond
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.rvFirst = rvFirst;
        this.rvSecond = rvSecond;
    }
}
