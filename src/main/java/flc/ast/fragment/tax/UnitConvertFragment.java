/*
 * For one kind of unit, given when the fragment is created, shows the typed value converted from
 * the selected unit into every unit of that kind, one text line each. The kind travels in the
 * fragment arguments, so instances have to come from newInstance, and initView reads the kind
 * back. Typing and tapping a unit tab both rebuild the whole result list through showResult, which
 * clears the list first.
 */
package flc.ast.fragment.tax;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.calculator.unit.UnitConverter;

import cylxx.bbxh.kiet.R;

import flc.ast.adapter.TabAdapter1;
import flc.ast.databinding.FragmentUnitConvertBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;

import unit.UnitType;

/** Converts the typed value from the chosen unit into every unit of one kind. */
public class UnitConvertFragment extends BaseNoModelFragment<FragmentUnitConvertBinding> {
    /**
     * Argument key that newInstance writes and initView reads.
     */
    private static final String KEY_TYPE = "type";

    /**
     * The units of this kind, in tab order; a tab position is an index into this list.
     */
    private List<UnitConverter.Unit> mUnits;
    private TabAdapter1 mUnitAdapter;

    public static UnitConvertFragment newInstance(UnitType type) {
        UnitConvertFragment fragment = new UnitConvertFragment();
        Bundle args = new Bundle();
        // Keeping the type in the arguments means it is still there when the system re-creates the
        // fragment.
        args.putSerializable(KEY_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_unit_convert;
    }

    @Override
    public void initView() {
        // requireArguments throws if the fragment was created without arguments, that is, not
        // through newInstance.
        mUnits = UnitConverter.getUnits((UnitType) requireArguments().getSerializable(KEY_TYPE));
        List<String> names = new ArrayList<>();
        for (UnitConverter.Unit unit : mUnits) {
            names.add(unit.name);
        }
        mDataBinding.rvUnit.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mUnitAdapter = new TabAdapter1();
        mDataBinding.rvUnit.setAdapter(mUnitAdapter);
        mUnitAdapter.setList(names);
        mUnitAdapter.setOnItemClickListener(this);
        // Only afterTextChanged acts, so every edit, including clearing the field, refreshes the
        // list.
        mDataBinding.etValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showResult();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        mUnitAdapter.selectedPosition = position;
        mUnitAdapter.notifyDataSetChanged();
        // The current value is converted again, now from the newly chosen source unit.
        showResult();
    }

    /** One line per unit, "value unit"; nothing while the field holds no number. */
    private void showResult() {
        // The list is cleared first so that old lines disappear even when the new input is not a
        // number.
        mDataBinding.llResult.removeAllViews();
        double value = CommercialFragment.number(mDataBinding.etValue);
        if (Double.isNaN(value)) return;
        // The source unit follows the selected tab. The loop covers every unit in the list, the
        // source included, so the source unit gets a line too.
        UnitConverter.Unit from = mUnits.get(mUnitAdapter.selectedPosition);
        for (UnitConverter.Unit unit : mUnits) {
            TextView tv = new TextView(mContext);
            // setPadding takes raw pixels, while setTextSize with one argument takes scaled
            // pixels.
            tv.setPadding(0, 12, 0, 12);
            tv.setTextSize(16);
            tv.setText(UnitConverter.format(UnitConverter.convert(value, from, unit)) + " " + unit.name);
            mDataBinding.llResult.addView(tv);
        }
    }
}
