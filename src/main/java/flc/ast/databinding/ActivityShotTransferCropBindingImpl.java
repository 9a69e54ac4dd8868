/*
 * Builds a view binding by having mapBindings pull eight views out of an inflated tree into a
 * nine-slot array, then handing them to the parent class as typed fields. The static table says
 * which slot each view id lands in. The private constructor casts each slot and passes them in the
 * parent's parameter order, which is not slot order. A single dirty bit, guarded by the object
 * lock, is set at construction and by invalidateAll and cleared by executeBindings.
 * hasPendingBindings reports whether that bit is still set.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

/**
 * Binding for layout activity_shot_transfer_crop; it declares no variables, so each rebind only clears the dirty flag.
 */
public class ActivityShotTransferCropBindingImpl extends ActivityShotTransferCropBinding {

    /**
     * Read by the public constructor when it calls mapBindings; the table is filled once, when the
     * class loads.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tvBack, 1);
        sViewsWithIds.put(R.id.flCrop, 2);
        sViewsWithIds.put(R.id.ivImg, 3);
        sViewsWithIds.put(R.id.vCrop, 4);
        sViewsWithIds.put(R.id.tvConfirm, 5);
        sViewsWithIds.put(R.id.llResult, 6);
        sViewsWithIds.put(R.id.tvResult, 7);
        sViewsWithIds.put(R.id.tvTrans, 8);
    }

    /**
     * Starts at -1 (all bits set), but the constructor's call to invalidateAll overwrites it with
     * 1; zero means nothing is pending.
     */
    public long mDirtyFlags = -1L;

    public ActivityShotTransferCropBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 9 is the slot count: slot 0 for the root plus the eight ids mapped above as 1 to 8.
        // A new id needs both a new slot number and a larger count here, or its index falls
        // outside the array.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private ActivityShotTransferCropBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are reordered to match the parent's parameters, which are alphabetical by field
        // name. For example, bindings[2], from flCrop, goes first and bindings[4], from vCrop,
        // goes last. The 0 means no observable fields are tracked.
        super(bindingComponent, root, 0,
                (android.widget.FrameLayout) bindings[2],
                (android.widget.ImageView) bindings[3],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[7],
                (android.widget.TextView) bindings[8],
                (android.view.View) bindings[4]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // Stores this binding as the root view's tag so it can later be found from the view; the
        // root's own layout tag was cleared on the line above.
        setRootTag(root);
        // Sets the dirty bit so a first executeBindings pass is scheduled as soon as the object
        // exists.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0 is used because nothing else can change; writing the long under the lock
            // keeps the other two methods from reading a partly written value.
            mDirtyFlags = 0x1L;
        }
        // Runs after the lock is released and asks the library to schedule executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero value, including the starting -1, counts as pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns true for every variable id without storing the value, since there is nothing to
        // bind.
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered (the count passed to super is 0), so nothing here
        // ever requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the bit is the entire rebind; hasPendingBindings then returns false until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
}
