/*
 * Looks up a fragment's StkRecycleView and an ImageView under a FrameLayout root and hands them to
 * the base binding. No variables are bound. The dirty-flag long is the only state: it is set to 1
 * with a rebind request at construction and zeroed by executeBindings.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

import stark.common.basic.view.container.StkRecycleView;

public class FragmentAppBindingImpl extends FragmentAppBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rvList, 1);
        sViewsWithIds.put(R.id.tvNotData, 2);
    }

    public long mDirtyFlags = -1L;

    public FragmentAppBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAppBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 1 holds the rvList view and slot 2 the tvNotData view, matching the base parameter
        // order directly.
        super(bindingComponent, root, 0, (StkRecycleView) bindings[1], (ImageView) bindings[2]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns 0x1 outright instead of OR-ing bits, because a single bit is the only flag this
        // class ever sets.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True while the flag word is non-zero; the check runs under the lock and the false return
     * after it.
     */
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
