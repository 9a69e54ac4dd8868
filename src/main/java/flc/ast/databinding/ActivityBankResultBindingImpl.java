/*
 * Connects the root and seven id'd views of one layout to ActivityBankResultBinding's fields.
 * mapBindings fills an eight-slot array using sViewsWithIds, and the private constructor casts
 * each slot into the base constructor's parameter order. The binding is then attached to the root
 * and marked dirty. Binding passes have nothing to evaluate, so executeBindings only resets
 * mDirtyFlags.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityBankResultBindingImpl extends ActivityBankResultBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivImg, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.llCenter, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvRet, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvBankName, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvCardNumber, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivCopy, 7);
    }

    public ActivityBankResultBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityBankResultBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // ivCopy (slot 7) comes first and tvRet (slot 4) comes last. tvRet is cast to
        // LinearLayout, so the view under that id must be a LinearLayout or the cast throws.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.LinearLayout) bindings[4]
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
        // requestRebind is called outside the synchronized block, so the lock is held only while
        // the flag is written.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // The flag is read under the same lock as invalidateAll and executeBindings, so it
            // reflects their latest write.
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
