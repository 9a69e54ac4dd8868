/*
 * Fills ActivityAudioMergeBinding from a layout whose root and seven id'd views are looked up once
 * through sViewsWithIds. mapBindings returns the views in an array by slot. The private
 * constructor casts them and passes them to the base class in its parameter order, and
 * invalidateAll then flags a pending pass. Since nothing is bound from variables, the dirty flag
 * is the only state: executeBindings clears it and hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAudioMergeBindingImpl extends ActivityAudioMergeBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivSave, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.lv_audio, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.llAdd, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvName, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlay, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivRotate, 7);
    }

    public ActivityAudioMergeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots: slot 0 for the root LinearLayout and slots 1 to 7 from the map.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityAudioMergeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Argument order differs from slot order: ivPlay is slot 6 but the first argument, while
        // tvBack is slot 1 but the sixth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0 is set, which is enough because hasPendingBindings tests for any
                // nonzero value.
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
