/*
 * Maps five id'd views and the root of one layout onto the fields of ActivityAudioManagerBinding,
 * and tracks whether a binding pass is pending. The public constructor has mapBindings fill an
 * array by slot. The private constructor casts each slot into the base constructor, then
 * invalidateAll marks the binding dirty and asks for a rebind. With no variables or observed
 * fields, executeBindings only clears mDirtyFlags, which hasPendingBindings reads under the same
 * lock.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAudioManagerBindingImpl extends ActivityAudioManagerBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots start at 1 because slot 0 holds the root view, which the private constructor casts
        // to LinearLayout.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivEdit, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.rlEv1Container, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.rvList, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivNotData, 5);
    }

    public ActivityAudioManagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 6 must be one more than the highest slot in sViewsWithIds, which is 5 here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }
    private ActivityAudioManagerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base parameter order, not slot order: ivEdit (slot 2) goes first
        // and tvBack (slot 1) goes last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[5]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (stark.common.basic.view.container.StkRecycleView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
