/*
 * Fills ActivityCalTitleFragmentBinding with a TitleBar and a FrameLayout that mapBindings finds
 * under a root LinearLayout. After the fields are set, the root gets a layout tag, setRootTag
 * attaches the binding and invalidateAll requests a pass. With no variables, each pass only clears
 * mDirtyFlags.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ActivityCalTitleFragmentBindingImpl extends ActivityCalTitleFragmentBinding  {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.titleBar, 1);
        sViewsWithIds.put(cylxx.bbxh.kiet.R.id.fl_container, 2);
    }

    public ActivityCalTitleFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root in slot 0, titleBar in slot 1 and fl_container in slot 2.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private ActivityCalTitleFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // flContainer (slot 2) is passed before titleBar (slot 1) because the base constructor
        // takes it first.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[2]
            , (com.hjq.bar.TitleBar) bindings[1]
            );
        ((android.widget.LinearLayout) bindings[0]).setTag("layout/activity_cal_title_fragment_0");
        // The root keeps the string tag set just above instead of null, so the view carries its
        // layout name while setRootTag attaches the binding.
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
