/*
 * Lets the user pick a city wage entry and returns it to the caller as the "wage" extra. The view
 * model's cityListData fills the adapter, and a letter bar scrolls the list to the adapter's first
 * position for the touched letter. Tapping an ordinary entry finishes at once with RESULT_OK.
 * Tapping the entry whose cityName equals CUSTOM opens CustomWageActivity for a result, and
 * onActivityResult then forwards that screen's result intent unchanged.
 */
package flc.ast.activity.calculate;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.stark.calculator.tax.adapter.PickItemAdapter;
import com.stark.calculator.tax.model.CityWage;
import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.viewmodel.SelectCityViewModel;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivitySelectCityBinding;

import java.util.Arrays;
import java.util.List;

import stark.common.basic.base.BaseActivity;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StatusBarUtils;

public class SelectCityActivity extends BaseActivity<SelectCityViewModel, ActivitySelectCityBinding> {


    /**
     * Compared against cityName to choose the custom-entry branch instead of returning the entry
     * directly.
     */
    private static final String CUSTOM = "自定义";
    /**
     * Request code that identifies CustomWageActivity's reply in onActivityResult.
     */
    private static final int REQ_CUSTOM_WAGE = 1;

    private PickItemAdapter mAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_select_city;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        mDataBinding.tvBack.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDataBinding.rvCity.setLayoutManager(layoutManager);
        mAdapter = new PickItemAdapter();
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // The position indexes mViewModel.cityList rather than the adapter, so both lists
                // must hold the same entries in the same order.
                CityWage cityWage = mViewModel.cityList.get(position);
                if (CUSTOM.equals(cityWage.cityName)) {
                    CustomWageActivity.start(SelectCityActivity.this, cityWage, REQ_CUSTOM_WAGE);
                } else {
                    Intent data = new Intent();
                    data.putExtra("wage", cityWage);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        mDataBinding.rvCity.setAdapter(mAdapter);
        mDataBinding.letterView.setLetters(Arrays.asList(DataProvider.LETTERS));
        mDataBinding.letterView.setOnLetterChangeListener(
                (position, letter) -> scrollToLetter(layoutManager, mAdapter, position, letter));
    }

    @Override
    public SelectCityViewModel initViewModel() {
        return new ViewModelProvider(this).get(SelectCityViewModel.class);
    }

    @Override
    public void initData() {
        // Each emission replaces the adapter data through onCityListLoaded.
        mViewModel.cityListData.observe(this, this::onCityListLoaded);
    }

    private void onCityListLoaded(List<CityWage> cityWages) {
        if (mAdapter != null) {
            mAdapter.setNewInstance(cityWages);
        }
    }

    /**
     * The target row comes only from the letter through getLetterPosition, and an offset of 0 puts
     * that row at the top edge of the list.
     */
    private static void scrollToLetter(LinearLayoutManager layoutManager,
                                       PickItemAdapter adapter, int position, String letter) {
        layoutManager.scrollToPositionWithOffset(adapter.getLetterPosition(letter), 0);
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
    public void showError(Object o) {

    }

    /**
     * Both a RESULT_OK and the custom-wage request code are required. If the custom screen is
     * cancelled, this list stays open so another city can be chosen.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the custom wage straight back to the caller
        if (resultCode == RESULT_OK && requestCode == REQ_CUSTOM_WAGE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
