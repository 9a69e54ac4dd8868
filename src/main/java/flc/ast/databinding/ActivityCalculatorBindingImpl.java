/*
 * Binds the root and twenty-four id'd views of one layout, most of them RoundTextView keys, to the
 * fields of ActivityCalculatorBinding. mapBindings places each view in a slot from sViewsWithIds.
 * The private constructor casts every slot to its declared type and forwards it in the base
 * class's parameter order. After construction the binding is attached to the root and marked
 * dirty. executeBindings has nothing to evaluate and just clears mDirtyFlags, which
 * hasPendingBindings checks.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityCalculatorBindingImpl extends ActivityCalculatorBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 24 in the order listed here, which is not the order the constructor
        // passes them in.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tvBack, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tv_history, 2);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tv_func, 3);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.tv_equal, 4);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.llCalculatorKeyboard, 5);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnAC, 6);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnDivide, 7);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnMulti, 8);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnDelete, 9);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn7, 10);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn8, 11);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn9, 12);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnSub, 13);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn4, 14);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn5, 15);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn6, 16);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnAdd, 17);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn1, 18);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn0, 19);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn2, 20);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnPoint, 21);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btn3, 22);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnExcess, 23);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.btnEqual, 24);
    }

    public ActivityCalculatorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The length 25 is slot 0 for the root plus the 24 mapped ids; a new key would need slot
        // 25 and a length of 26.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }
    private ActivityCalculatorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The first ten arguments are slots 19, 18, 20, 22, 14, 15, 16, 10, 11 and 12, which the
        // map above assigns to btn0 through btn9 in digit order. The rest are not all
        // RoundTextView: btnDelete (slot 9) and btnEqual (slot 24) are cast to CardView, and
        // tv_equal (slot 4) to AdaptionSizeTextView. The layout must use those types under those
        // ids, or the cast throws ClassCastException.
        super(bindingComponent, root, 0
            , (stark.common.basic.view.RoundTextView) bindings[19]
            , (stark.common.basic.view.RoundTextView) bindings[18]
            , (stark.common.basic.view.RoundTextView) bindings[20]
            , (stark.common.basic.view.RoundTextView) bindings[22]
            , (stark.common.basic.view.RoundTextView) bindings[14]
            , (stark.common.basic.view.RoundTextView) bindings[15]
            , (stark.common.basic.view.RoundTextView) bindings[16]
            , (stark.common.basic.view.RoundTextView) bindings[10]
            , (stark.common.basic.view.RoundTextView) bindings[11]
            , (stark.common.basic.view.RoundTextView) bindings[12]
            , (stark.common.basic.view.RoundTextView) bindings[6]
            , (stark.common.basic.view.RoundTextView) bindings[17]
            , (androidx.cardview.widget.CardView) bindings[9]
            , (stark.common.basic.view.RoundTextView) bindings[7]
            , (androidx.cardview.widget.CardView) bindings[24]
            , (stark.common.basic.view.RoundTextView) bindings[23]
            , (stark.common.basic.view.RoundTextView) bindings[8]
            , (stark.common.basic.view.RoundTextView) bindings[21]
            , (stark.common.basic.view.RoundTextView) bindings[13]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (stark.common.basic.view.AdaptionSizeTextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A nonzero flag marks a pass as pending, and requestRebind is left outside the
                // lock.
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
        // Reports success for any variableId even though this binding stores no variables.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        // Clears the flag set by invalidateAll; no view is updated here.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
