/*
 * Exposes a voice-change fragment's audio list, its tone and speed SeekBars and their value
 * TextViews through the base binding, taken from a LinearLayout root. No variable or observable
 * field is bound, so the dirty-flag word is the only state. The constructor sets it and requests a
 * rebind, and executeBindings clears it.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cylxx.bbxh.kiet.R;

import stark.common.basic.view.container.StkRecycleView;

public class FragmentChangeVoiceBindingImpl extends FragmentChangeVoiceBinding {

    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rvAudio, 1);
        sViewsWithIds.put(R.id.sbTone, 2);
        sViewsWithIds.put(R.id.tvToneValue, 3);
        sViewsWithIds.put(R.id.sbSpeed, 4);
        sViewsWithIds.put(R.id.tvSpeedValue, 5);
    }

    public long mDirtyFlags = -1L;

    public FragmentChangeVoiceBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 6 is the root plus five ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentChangeVoiceBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base order groups by type: bindings[4], the sbSpeed view, precedes bindings[2], sbTone.
        // Likewise tvSpeedValue (5) precedes tvToneValue (3).
        super(bindingComponent, root, 0, (StkRecycleView) bindings[1], (SeekBar) bindings[4], (SeekBar) bindings[2], (TextView) bindings[5], (TextView) bindings[3]);
        ((LinearLayout) bindings[0]).setTag(null);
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
        // Accepts any id and stores nothing, so the call never changes a view.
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
