/*
 * Base binding for a dialog with send and receive images; it keeps the two views it is handed as
 * public final fields, so subclasses only have to find them.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DialogTransferStyleBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivReceiver;
    @NonNull
    public final ImageView ivSend;

    public DialogTransferStyleBinding(Object _bindingComponent, View _root, int _localFieldCount,
        ImageView ivReceiver, ImageView ivSend
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivReceiver = ivReceiver;
        this.ivSend = ivSend;
    }
}
