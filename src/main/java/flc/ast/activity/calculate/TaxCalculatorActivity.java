/*
 * Hosts three tax-calculation fragments behind a vertical title list, showing one at a time.
 * mFragmentList and the titles from getTitleData share the same order, because a tapped position i
 * sets both the tvTitle text and the fragment shown. FragmentSwitcher.attach starts on index 0,
 * matching the first title written to tvTitle.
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
import flc.ast.adapter.CalculatorAdapter;
import flc.ast.databinding.ActivityTaxCalculatorBinding;
import flc.ast.fragment.tax.RemunerationFragment;
import flc.ast.fragment.tax.TaxCalFragment;
import flc.ast.fragment.tax.YearEndAwardFragment;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;

import util.FragmentSwitcher;

public class TaxCalculatorActivity extends BaseAc<ActivityTaxCalculatorBinding> {
    private CalculatorAdapter mCalculatorAdapter;

    private List<Fragment> mFragmentList;

    @Override
    public int onCreate() {
        return R.layout.activity_tax_calculator;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);

        mFragmentList = new ArrayList<>();
        mFragmentList.add(new TaxCalFragment());
        mFragmentList.add(new YearEndAwardFragment());
        mFragmentList.add(new RemunerationFragment());
        // Index 0 is shown first, which matches mList.get(0) used for the header in getTitleData.
        FragmentSwitcher.attach(getSupportFragmentManager(), mFragmentList, R.id.flFragment, 0);

        mDataBinding.rvTitle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCalculatorAdapter = new CalculatorAdapter();
        mDataBinding.rvTitle.setAdapter(mCalculatorAdapter);
        mCalculatorAdapter.setOnItemClickListener(this);

        // A tap on tvTitle matches nothing in onClick and falls through to super.onClick.
        mDataBinding.tvTitle.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getTitleData();
    }

    private void getTitleData() {
        List<String> mList = new ArrayList<>();
        // Some titles join two strings. The list shows them as given, while the header below has
        // line breaks stripped.
        mList.add(getString(R.string.tax_title_1) + getString(R.string.tax_title_1_1));
        mList.add(getString(R.string.tax_title_2));
        mList.add(getString(R.string.tax_title_3) + getString(R.string.tax_title_3_1));
        mCalculatorAdapter.setList(mList);
        // Removes every carriage return and newline, so "A\r\nB" becomes "AB".
        String s = mList.get(0).replaceAll("\\r|\n", "");
        mDataBinding.tvTitle.setText(s);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // Marks the tapped row, redraws the list so the highlight moves, and then shows fragment
        // i.
        mCalculatorAdapter.selectedPosition = i;
        mCalculatorAdapter.notifyDataSetChanged();
        String s = mCalculatorAdapter.getItem(i).replaceAll("\\r|\n", "");
        mDataBinding.tvTitle.setText(s);
        FragmentSwitcher.select(i, mFragmentList);
    }
}
