/*
 * Turns a layout's root and eight id'd views into the fields of ActivityAudioPreviewBinding. The
 * public constructor calls mapBindings with sViewsWithIds, and the private one casts each array
 * slot to the matching base parameter. The root is then tagged and invalidateAll requests a
 * rebind. There are no variables or observed fields, so binding passes only move mDirtyFlags
 * between pending and clear.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAudioPreviewBindingImpl extends ActivityAudioPreviewBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvTitle, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.rlEv1Container, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivRotate, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.sbProgress, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvStarTime, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvEndTime, 7);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlay, 8);
    }

    public ActivityAudioPreviewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: the root LinearLayout in slot 0 and slots 1 to 8 from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private ActivityAudioPreviewBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order follows the base class: ivPlay (slot 8) is second and tvTitle (slot 2) is last.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[3]
            , (android.widget.SeekBar) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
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
        // Every variableId, known or not, is reported as set, and nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no change ever needs a rebind.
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
