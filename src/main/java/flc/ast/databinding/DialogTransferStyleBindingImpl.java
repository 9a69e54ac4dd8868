/*
 * Finds the send and receive ImageViews in a dialog layout and hands them to the base binding. Its
 * state is a single dirty-flag long. Construction sets that flag and schedules a rebind, and
 * hasPendingBindings reports whether it is non-zero. executeBindings zeroes the flag and updates
 * no view.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

public class DialogTransferStyleBindingImpl extends DialogTransferStyleBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivSend, 1);
        sViewsWithIds.put(R.id.ivReceiver, 2);
    }

    public long mDirtyFlags = -1L;

    public DialogTransferStyleBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogTransferStyleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The receiver view (slot 2) is passed before the sender (slot 1) to match the base
        // constructor's ivReceiver, ivSend order.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (ImageView) bindings[1]);
        ((RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock keeps this 64-bit write and the read in hasPendingBindings from interleaving
        // across threads.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
