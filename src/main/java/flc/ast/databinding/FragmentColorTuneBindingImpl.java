/*
 * Collects an image colour-tuning fragment's three CenterSeekBars for contrast, saturation and
 * brightness, plus the RadioGroup and its three buttons, and passes them to the base binding.
 * Unlike most bindings here, it tags its root with a layout string. Otherwise it behaves like the
 * rest: a dirty-flag word set with a rebind request at construction and cleared by
 * executeBindings.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.stark.imgedit.view.CenterSeekBar;

import cylxx.bbxh.kiet.R;

public class FragmentColorTuneBindingImpl extends FragmentColorTuneBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.sb_contrast, 1);
        sViewsWithIds.put(R.id.sb_saturation, 2);
        sViewsWithIds.put(R.id.sb_brightness, 3);
        sViewsWithIds.put(R.id.rg_container, 4);
        sViewsWithIds.put(R.id.rb_brightness, 5);
        sViewsWithIds.put(R.id.rb_contrast, 6);
        sViewsWithIds.put(R.id.rb_saturation, 7);
    }

    public long mDirtyFlags = -1L;

    public FragmentColorTuneBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 8 is the root plus seven ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private FragmentColorTuneBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments run buttons first, then the group, then the seek bars, so sb_brightness (3)
        // precedes sb_contrast (1) and sb_saturation (2). The root then keeps a layout tag string
        // instead of null.
        super(bindingComponent, root, 0, (RadioButton) bindings[5], (RadioButton) bindings[6], (RadioButton) bindings[7], (RadioGroup) bindings[4], (CenterSeekBar) bindings[3], (CenterSeekBar) bindings[1], (CenterSeekBar) bindings[2]);
        ((LinearLayout) bindings[0]).setTag("layout/fragment_edit_img_color_tune_0");
        // Marks the root with this binding so it can be looked up from the view later.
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
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
