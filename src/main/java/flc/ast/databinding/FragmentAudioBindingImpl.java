/*
 * Maps a fragment's StkRecycleView and ImageView from a FrameLayout root into the base binding,
 * passing ivNotData first to match its constructor. Its only state is the dirty-flag word. That
 * word is raised with a rebind request on construction and cleared by executeBindings, which sets
 * no view.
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

public class FragmentAudioBindingImpl extends FragmentAudioBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rvList, 1);
        sViewsWithIds.put(R.id.ivNotData, 2);
    }

    public long mDirtyFlags = -1L;

    public FragmentAudioBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentAudioBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is ivNotData and bindings[1] is rvList; swapping the indices would fail the
        // casts at run time.
        super(bindingComponent, root, 0, (ImageView) bindings[2], (StkRecycleView) bindings[1]);
        ((FrameLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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

    /**
     * With no expressions to evaluate, clearing the flag is all a rebind does here.
     */
    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
