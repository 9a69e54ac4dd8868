/*
 * Shows a vertical list of unit-category titles next to a container that holds one
 * UnitConvertFragment per UnitType. initView fills the tab list from the unit_title string array.
 * initData builds the fragment list and attaches it. A tab click marks that tab, copies its title
 * into the header and passes the same index to FragmentSwitcher.select. Tabs and fragments are
 * matched only by position, so the string array and the fragment list must keep the same order.
 */
package flc.ast.activity.calculate;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.UnitTabAdapter;
import flc.ast.databinding.ActivityUnitCalculatorBinding;
import flc.ast.fragment.tax.UnitConvertFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;

import util.FragmentSwitcher;

import unit.UnitType;

public class UnitCalculatorActivity extends BaseAc<ActivityUnitCalculatorBinding> {

    private UnitTabAdapter mUnitTabAdapter;

    private List<Fragment> mFragmentList;

    @Override
    public int onCreate() {
        return R.layout.activity_unit_calculator;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mDataBinding.rvUnitTab.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        mUnitTabAdapter = new UnitTabAdapter();
        mDataBinding.rvUnitTab.setAdapter(mUnitTabAdapter);
        mUnitTabAdapter.setOnItemClickListener(this);
        List<String> list = Arrays.asList(getResources().getStringArray(R.array.unit_title));
        mUnitTabAdapter.setList(list);

        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getFragmentList();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the new index is stored, so the whole list is rebound rather than just the old and
        // new rows.
        mUnitTabAdapter.selectedPosition = position;
        mUnitTabAdapter.notifyDataSetChanged();
        mDataBinding.tvUnitTitle.setText(mUnitTabAdapter.getItem(position));

        // Precondition: position must be below mFragmentList's size, which is seven here, so
        // unit_title should have no more than seven entries.
        FragmentSwitcher.select(position, mFragmentList);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped before any action runs.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * The order of the adds decides which tab index opens which UnitType: index 0 is LENGTH and
     * index 6 is TIME. The attach call places all seven fragments in flFragment and passes 0 as
     * the starting index.
     */
    private void getFragmentList() {
        mFragmentList = new ArrayList<>();
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.LENGTH));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.AREA));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.VOLUME));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.WEIGHT));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.TEMPERATURE));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.SPEED));
        mFragmentList.add(UnitConvertFragment.newInstance(UnitType.TIME));
        FragmentSwitcher.attach(getSupportFragmentManager(), mFragmentList, R.id.flFragment, 0);
    }
}
