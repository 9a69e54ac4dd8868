/*
 * Builds the change result screen binding. The public constructor collects views into a seven-slot
 * array using the id table, and the private constructor hands slots 1 to 6 to the base class in
 * order. Nothing is bound from data, so invalidateAll, hasPendingBindings and executeBindings only
 * set, read and clear one dirty flag under this binding's lock.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

/**
 * Binding for layout activity_change_result; it declares no variables, so each rebind only clears the dirty flag.
 */
public class ActivityChangeResultBindingImpl extends ActivityChangeResultBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ivBack, 1);
        sViewsWithIds.put(R.id.ivSave, 2);
        sViewsWithIds.put(R.id.pdfViewPager, 3);
        sViewsWithIds.put(R.id.photoLayout, 4);
        sViewsWithIds.put(R.id.rvPhoto, 5);
        sViewsWithIds.put(R.id.tvPage, 6);
    }

    /**
     * All bits are set at creation; the constructor's invalidateAll replaces this with 0x1 before
     * requesting the first rebind.
     */
    public long mDirtyFlags = -1L;

    public ActivityChangeResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at slot 0 plus six ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ActivityChangeResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Table order equals parameter order here, so slot n goes to the nth view. The root must
        // be a LinearLayout for the cast that follows this call to succeed.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (es.voghdev.pdfviewpager.library.PDFViewPager) bindings[3],
                (android.widget.RelativeLayout) bindings[4],
                (androidx.recyclerview.widget.RecyclerView) bindings[5],
                (android.widget.TextView) bindings[6]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Returns false for every field id, because the binding registered no local fields,
        // matching the count of 0 given to the base class.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
