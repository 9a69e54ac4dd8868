/*
 * Builds the file compress binding from its layout. mapBindings fills ten slots, the root plus
 * nine id-mapped views. The private constructor casts them in the base class's alphabetical
 * parameter order, clears the root's tag and binds the root. It then calls invalidateAll, so
 * mDirtyFlags is 0x1 until executeBindings sets it to 0; every access to the flag is synchronized
 * on this binding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

/**
 * Binding for layout activity_file_compress; it declares no variables, so each rebind only clears the dirty flag.
 */
public class ActivityFileCompressBindingImpl extends ActivityFileCompressBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.ivFileIcon, 2);
        sViewsWithIds.put(R.id.tvFileName, 3);
        sViewsWithIds.put(R.id.pbCompress, 4);
        sViewsWithIds.put(R.id.tvTips, 5);
        sViewsWithIds.put(R.id.resultLayout, 6);
        sViewsWithIds.put(R.id.ivGoOn, 7);
        sViewsWithIds.put(R.id.ivConfirm, 8);
        sViewsWithIds.put(R.id.eventContainer, 9);
    }

    /**
     * Initialised to all ones so the binding is dirty even before invalidateAll runs; only 0x1 and
     * 0 appear after that.
     */
    public long mDirtyFlags = -1L;

    public ActivityFileCompressBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots: 0 for the root, and 1 to 9 for tvBack through eventContainer as put above. An
        // id added to the map without raising this number would have no slot.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private ActivityFileCompressBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 9 is passed first and slot 5 last, following the base constructor's parameters. The
        // casts for slots 4 (ProgressBar) and 6 (LinearLayout) must match the layout, or
        // construction fails with ClassCastException.
        super(bindingComponent, root, 0,
                (stark.common.basic.view.container.StkRelativeLayout) bindings[9],
                (android.widget.TextView) bindings[8],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[7],
                (android.widget.ProgressBar) bindings[4],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[5]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Binding the root here lets the rebind that invalidateAll requests find this binding from
        // the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Called outside the lock, after the flag is set, so the scheduled executeBindings sees
        // pending work.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any bit is set, which covers both the initial -1L and the 0x1 set by
        // invalidateAll.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so nothing is stored and true is returned for every id.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero observed fields means this is never a reason to rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // The lock matches invalidateAll, so a flag set there while this runs is not lost
        // half-way.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
