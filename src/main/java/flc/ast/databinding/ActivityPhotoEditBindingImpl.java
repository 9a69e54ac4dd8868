/*
 * Builds the photo-edit view holder without binding any data. The public constructor walks the
 * inflated tree once and collects the root and fourteen id-bearing views into a fifteen-slot
 * array. The private constructor casts each slot to its field's type and forwards them in base
 * field order. It then clears the root's tag, sets the root tag and requests the first rebind.
 * After that, the dirty-flag word is the only state: invalidateAll raises it and executeBindings
 * lowers it.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

/**
 * Binding for layout activity_photo_edit; it declares no variables, so each rebind only clears the dirty flag.
 */
public class ActivityPhotoEditBindingImpl extends ActivityPhotoEditBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Maps each view id to its slot in the bindings array; slot 0 is the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.layoutMain, 1);
        sViewsWithIds.put(R.id.btnBack, 2);
        sViewsWithIds.put(R.id.btnSave, 3);
        sViewsWithIds.put(R.id.imgView, 4);
        sViewsWithIds.put(R.id.cropView, 5);
        sViewsWithIds.put(R.id.paintView, 6);
        sViewsWithIds.put(R.id.textStickerView, 7);
        sViewsWithIds.put(R.id.layoutEdit, 8);
        sViewsWithIds.put(R.id.flFragmentContainer, 9);
        sViewsWithIds.put(R.id.btnClose, 10);
        sViewsWithIds.put(R.id.tvTitle, 11);
        sViewsWithIds.put(R.id.btnApply, 12);
        sViewsWithIds.put(R.id.layoutFunc, 13);
        sViewsWithIds.put(R.id.rvFunc, 14);
    }

    /**
     * -1L sets every bit, so hasPendingBindings reports true from construction until
     * executeBindings first runs.
     */
    public long mDirtyFlags = -1L;

    public ActivityPhotoEditBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Fifteen slots: the root at 0 and the fourteen mapped ids at 1 through 14. null means no
        // included layouts.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, null, sViewsWithIds));
    }

    private ActivityPhotoEditBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base field order, not slot order: btnApply from slot 12 is first, and layoutMain from
        // slot 1 is tenth. A slot holding a view of another type would throw ClassCastException
        // here.
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[12],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[3],
                (com.stark.imgedit.view.CropImageView) bindings[5],
                (android.widget.FrameLayout) bindings[9],
                (com.stark.imgedit.view.imagezoom.ImageViewTouch) bindings[4],
                (android.widget.LinearLayout) bindings[8],
                (android.widget.FrameLayout) bindings[13],
                (android.widget.RelativeLayout) bindings[1],
                (com.stark.imgedit.view.CustomPaintView) bindings[6],
                (androidx.recyclerview.widget.RecyclerView) bindings[14],
                (com.stark.imgedit.view.TextStickerView) bindings[7],
                (android.widget.TextView) bindings[11]);
        ((android.widget.LinearLayout) bindings[0]).setTag(null);
        // The root must be tagged before any rebind is requested.
        setRootTag(root);
        // Schedules the first pass, which only clears the flag again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0 is the only flag this layout uses.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Read under the same lock as the writers, so the check sees the latest flag value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts every variable id as set while keeping nothing.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never requests a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            // No views take bound values, so resetting the flag is the whole pass.
            mDirtyFlags = 0;
        }
    }
}
