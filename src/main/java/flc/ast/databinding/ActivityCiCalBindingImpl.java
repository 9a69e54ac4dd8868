/*
 * Builds the ci_cal screen binding. The public constructor gathers fifteen slots from the inflated
 * layout using the id table, and the private constructor casts them into the base class's
 * alphabetical parameter order. No data is bound, so the whole binding cycle reduces to one dirty
 * flag. invalidateAll sets it, hasPendingBindings reads it and executeBindings clears it, all
 * under a lock on this binding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

/**
 * Binding for layout activity_ci_cal; it declares no variables, so each rebind only clears the dirty flag.
 */
public class ActivityCiCalBindingImpl extends ActivityCiCalBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.tvCiProject, 2);
        sViewsWithIds.put(R.id.tvAmountLabel, 3);
        sViewsWithIds.put(R.id.etAmount, 4);
        sViewsWithIds.put(R.id.tvCiRate, 5);
        sViewsWithIds.put(R.id.etRate, 6);
        sViewsWithIds.put(R.id.etDuration, 7);
        sViewsWithIds.put(R.id.tvDurationUnit, 8);
        sViewsWithIds.put(R.id.tvCiMethod, 9);
        sViewsWithIds.put(R.id.btnCal, 10);
        sViewsWithIds.put(R.id.tvResultLabel, 11);
        sViewsWithIds.put(R.id.tvResult, 12);
        sViewsWithIds.put(R.id.tvLookDetail, 13);
        sViewsWithIds.put(R.id.container, 14);
    }

    public long mDirtyFlags = -1L;

    public ActivityCiCalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root at slot 0 plus fourteen ids numbered 1 to 14 in the table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ActivityCiCalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example of the reordering: btnCal comes from slot 10 and container from slot 14, though
        // both are early parameters, and etDuration (slot 7) precedes etRate (slot 6). Editing the
        // table means updating the matching index and cast here.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[10],
                (stark.common.basic.view.container.StkRelativeLayout) bindings[14],
                (android.widget.EditText) bindings[4],
                (android.widget.EditText) bindings[7],
                (android.widget.EditText) bindings[6],
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[3],
                (android.widget.TextView) bindings[9],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[8],
                (android.widget.TextView) bindings[13],
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[11]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any non-zero value counts as pending, so the single bit 0x1 is enough to mark the
            // whole layout for a rebind.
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

    @Override
    public void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole rebind: there are no expressions to evaluate, so this
            // always finishes without touching a view.
            mDirtyFlags = 0;
        }
    }
}
