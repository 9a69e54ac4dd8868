/*
 * Wires a scrolling layout with fifteen id'd views to the fields of ActivityAudioSpeedBinding. The
 * public constructor has mapBindings collect views into sixteen slots by id, and the private one
 * casts and forwards them. The root StkNestedScrollView has its tag cleared before setRootTag and
 * invalidateAll run. No expressions are bound, so mDirtyFlags only goes from pending after
 * construction to zero in executeBindings, and hasPendingBindings reads it under the object's
 * lock.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityAudioSpeedBindingImpl extends ActivityAudioSpeedBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 15 are unique and contiguous, so adding a view means a new slot and a larger
        // array length in the public constructor.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivSave, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.trackView, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvToneValue, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivMinus2, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.sbTone, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlus2, 7);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvSpeedValue, 8);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivMinus1, 9);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.sbSpeed, 10);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlus1, 11);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.rlEvent5, 12);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvName, 13);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivPlay, 14);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.ivRotate, 15);
    }

    public ActivityAudioSpeedBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 16 is slot 0 for the root plus the fifteen mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }
    private ActivityAudioSpeedBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base order, not slot order. For example, ivMinus1 is bindings[9]
        // and ivMinus2 is bindings[5]. Casting trackView to flc.ast.view.TrackView requires that
        // view class (or a subclass) in the layout.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.ImageView) bindings[2]
            , (stark.common.basic.view.container.StkRelativeLayout) bindings[12]
            , (android.widget.SeekBar) bindings[10]
            , (android.widget.SeekBar) bindings[6]
            , (flc.ast.view.TrackView) bindings[3]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        ((stark.common.basic.view.container.StkNestedScrollView) bindings[0]).setTag(null);
        // setRootTag runs after the plain tag is cleared, so the binding is attached to the root
        // view before the first rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The field initializer has already set every bit by this point, because instance
                // initializers run right after the super call. This narrows the flags to bit 0,
                // which is still nonzero and so still pending.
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
            // Clearing the flags is the whole pass; afterwards hasPendingBindings returns false
            // until invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
