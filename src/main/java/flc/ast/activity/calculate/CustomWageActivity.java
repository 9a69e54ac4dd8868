/*
 * Screen for editing the wage rates of a CityWage. The CityWage arrives as a serializable "wage"
 * extra and goes to a CustomWageViewModel through a custom factory. The view model supplies the
 * rate items for two lists. Saving asks the view model to persist the rates; only when that
 * returns true does the screen return the view model's cityWage under the same "wage" key with
 * RESULT_OK and close.
 */
package flc.ast.activity.calculate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.calculator.tax.adapter.WageRateAdapter;
import com.stark.calculator.tax.model.CityWage;
import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.viewmodel.CustomWageViewModel;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityCustomWageBinding;

import stark.common.basic.base.BaseActivity;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StatusBarUtils;

public class CustomWageActivity extends BaseActivity<CustomWageViewModel, ActivityCustomWageBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_custom_wage;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        mDataBinding.rvWageRate.setLayoutManager(manager1);
        WageRateAdapter gjjAdapter = new WageRateAdapter(true);
        // build the rate items once and cache them in the view model
        if (mViewModel.wageRateItems == null) {
            mViewModel.wageRateItems = DataProvider.getWageRateItems(mViewModel.cityWage);
        }
        // The list is assigned straight to the adapter field and notifyDataSetChanged is called
        // before the adapter is attached to the RecyclerView.
        gjjAdapter.rateList = mViewModel.wageRateItems;
        gjjAdapter.notifyDataSetChanged();
        mDataBinding.rvWageRate.setAdapter(gjjAdapter);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        mDataBinding.rvRate.setLayoutManager(manager2);
        WageRateAdapter sbAdapter = new WageRateAdapter(false);
        // Unlike the first list, these items are fetched from the view model every time initView
        // runs.
        sbAdapter.rateList = mViewModel.getRateItems(this);
        sbAdapter.notifyDataSetChanged();
        mDataBinding.rvRate.setAdapter(sbAdapter);

        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    public void save() {
        // When saveWageRates returns false the screen stays open and no result is set.
        if (mViewModel.saveWageRates()) {
            Intent intent = new Intent();
            // The result uses the same "wage" key as the incoming extra, so the caller reads the
            // edited CityWage back under that key.
            intent.putExtra("wage", mViewModel.cityWage);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    /**
     * rcode is the request code the calling activity matches when the result comes back.
     */
    public static void start(Activity activity, CityWage wage, int rcode) {
        Intent intent = new Intent(activity, CustomWageActivity.class);
        intent.putExtra("wage", wage);
        activity.startActivityForResult(intent, rcode);
    }

    /**
     * The factory ignores modelClass and always builds a CustomWageViewModel from the extra, which
     * is null if the intent lacks it. ViewModelProvider returns the existing instance for this
     * activity after a configuration change, so the factory runs only when none exists yet.
     */
    @Override
    public CustomWageViewModel initViewModel() {
        Intent intent = getIntent();
        CityWage wage = null;
        if (intent != null) {
            wage = (CityWage) intent.getSerializableExtra("wage");
        }
        // Copied into a final local so the anonymous factory can capture it.
        final CityWage finalWage = wage;
        return new ViewModelProvider(this, new ViewModelProvider.Factory() {
            @NonNull
            @Override
            @SuppressWarnings("unchecked")
            public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                return (T) new CustomWageViewModel(finalWage);
            }
        }).get(CustomWageViewModel.class);
    }

    @Override
    public void showError(Object error) {

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped for every view, including those passed on to super.
        if (FastClickUtil.isFastClick()) return;

        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else if (id == R.id.ivSave) {
            save();
        } else {
            // Ids other than back and save go to the base class's handling.
            super.onClick(v);
        }
    }
}
