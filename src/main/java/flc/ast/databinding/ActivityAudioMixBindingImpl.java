/*
 * Builds ActivityAudioMixBinding by finding the root and seven id'd views with mapBindings and
 * handing them, cast to their declared types, to the base constructor. After the fields are set,
 * the root's tag is cleared, the binding is recorded on the root, and invalidateAll marks a pass
 * as pending. executeBindings has no expressions to apply, so each pass just resets mDirtyFlags to
 * zero, and hasPendingBindings then reports false.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAudioMixBindingImpl extends ActivityAudioMixBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // The same ids appear in ActivityAudioMergeBindingImpl, but slot numbers only need to be
        // unique within this map and below the array length of 8.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivSave, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.lv_audio, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.llAdd, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvName, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlay, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivRotate, 7);
    }

    public ActivityAudioMixBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }
    private ActivityAudioMixBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[1] (ivBack) is cast to TextView here, so if the layout puts another view type
        // under that id, this cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.ListView) bindings[3]
            , (android.widget.TextView) bindings[5]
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
