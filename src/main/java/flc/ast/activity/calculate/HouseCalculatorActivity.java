/*
 * Hosts three loan-calculation fragments behind a vertical title list, showing one fragment at a
 * time. The title strings and mFragmentList are built in the same order, because a tapped position
 * i picks both the title shown in tvTitle and fragment i. FragmentSwitcher.attach starts on index
 * 0, which matches the first title written to tvTitle in getTitleData.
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
import flc.ast.databinding.ActivityHouseCalculatorBinding;
import flc.ast.fragment.tax.CommercialFragment;
import flc.ast.fragment.tax.FundFragment;
import flc.ast.fragment.tax.GroupFragment;

import java.util.ArrayList;
import java.util.List;

import util.FragmentSwitcher;

public class HouseCalculatorActivity extends BaseAc<ActivityHouseCalculatorBinding> {
    private CalculatorAdapter mCalculatorAdapter;

    private List<Fragment> mFragmentList;

    @Override
    public int onCreate() {
        return R.layout.activity_house_calculator;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        getStartEvent1(mDataBinding.container);
        mDataBinding.tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.rvTitle.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        mCalculatorAdapter = new CalculatorAdapter();
        mDataBinding.rvTitle.setAdapter(mCalculatorAdapter);
        // The activity itself is registered as the item listener.
        mCalculatorAdapter.setOnItemClickListener(this);

        // Order matters: index 0 is commercial, 1 is fund, 2 is group, matching the three titles
        // added in getTitleData.
        mFragmentList = new ArrayList<>();
        mFragmentList.add(new CommercialFragment());
        mFragmentList.add(new FundFragment());
        mFragmentList.add(new GroupFragment());
        FragmentSwitcher.attach(getSupportFragmentManager(), mFragmentList, R.id.flFragment, 0);
    }

    @Override
    public void initData() {
        getTitleData();
    }

    private void getTitleData() {
        List<String> mList = new ArrayList<>();
        // Some titles join two strings, and the list shows them as given, line breaks included.
        mList.add(getString(R.string.house_title_1) + getString(R.string.house_title_1_1));
        mList.add(getString(R.string.house_title_2));
        mList.add(getString(R.string.house_title_3) + getString(R.string.house_title_3_1));
        mCalculatorAdapter.setList(mList);
        // The regex removes every carriage return and newline for the single-line header, so
        // "A\nB" becomes "AB".
        String s = mList.get(0).replaceAll("\\r|\n", "");
        mDataBinding.tvTitle.setText(s);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int i) {
        // The adapter reads selectedPosition while binding, and a full redraw moves the highlight
        // to the tapped row.
        mCalculatorAdapter.selectedPosition = i;
        mCalculatorAdapter.notifyDataSetChanged();
        String s = mCalculatorAdapter.getItem(i).replaceAll("\\r|\n", "");
        mDataBinding.tvTitle.setText(s);
        // Shows fragment i from mFragmentList.
        FragmentSwitcher.select(i, mFragmentList);
    }
}
