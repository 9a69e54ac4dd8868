/*
 * Collects a monthly salary plus two choices made on other screens, the city and a deduction
 * total, and hands all three to TaxCalRetActivity as one TaxCalBean. The city and the deduction
 * live in fields that start as the default city and zero. onActivityResult replaces them, and
 * showChoices redraws them after each change. The request codes tie each returning result to the
 * screen that produced it.
 */
package flc.ast.fragment.tax;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.calculator.tax.model.CityWage;
import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.model.DeductionBean;
import com.stark.calculator.tax.model.TaxCalBean;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.calculate.DeductionActivity;
import flc.ast.activity.calculate.SelectCityActivity;
import flc.ast.activity.calculate.TaxCalRetActivity;
import flc.ast.databinding.FragmentTaxCalBinding;

import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;

import util.MoneyFormatter;

/**
 * Monthly salary tax: the salary, the city whose contribution terms apply (SelectCityActivity)
 * and the special deductions (DeductionActivity); the result opens in TaxCalRetActivity.
 */
public class TaxCalFragment extends BaseNoModelFragment<FragmentTaxCalBinding> {
    /**
     * onActivityResult uses the two request codes to tell a city result from a deduction result;
     * they only need to be different from each other.
     */
    private static final int REQ_CITY = 1;
    private static final int REQ_DEDUCTION = 2;

    /**
     * Used until a city is picked. showChoices reads its cityName, so this field has to stay
     * non-null.
     */
    private CityWage mCityWage = DataProvider.getDefaultCity();
    /**
     * The sum of the selected deduction amounts from the latest deduction result; it is 0 until
     * one arrives.
     */
    private double mDeduction;

    @Override
    public int onCreate() {
        return R.layout.fragment_tax_cal;
    }

    @Override
    public void initView() {
        mDataBinding.tvCity.setOnClickListener(this);
        mDataBinding.tvDeduction.setOnClickListener(this);
        mDataBinding.btnCal.setOnClickListener(this);
        showChoices();
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvCity) {
            startActivityForResult(new Intent(mContext, SelectCityActivity.class), REQ_CITY);
        } else if (id == R.id.tvDeduction) {
            startActivityForResult(new Intent(mContext, DeductionActivity.class), REQ_DEDUCTION);
        } else if (id == R.id.btnCal) {
            double salary = CommercialFragment.number(mDataBinding.etSalary);
            if (!(salary > 0)) {
                ToastUtils.showShort(R.string.please_input_value);
                return;
            }
            TaxCalRetActivity.start(mContext, new TaxCalBean(salary, mCityWage, mDeduction));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without data, leaves the earlier choices unchanged.
        if (resultCode != Activity.RESULT_OK || data == null) return;
        if (requestCode == REQ_CITY) {
            // The city is read from the "wage" extra, so the sending screen has to use that key.
            mCityWage = (CityWage) data.getSerializableExtra("wage");
        } else if (requestCode == REQ_DEDUCTION) {
            List<DeductionBean> list = data.getParcelableArrayListExtra("deductions");
            // The total is reset before summing so it reflects only this result: selected amounts
            // of 1000 and 400 give 1400, not 1400 added to the old total.
            mDeduction = 0;
            for (DeductionBean bean : list) {
                if (bean.selected) mDeduction += bean.amount;
            }
        }
        // Runs for both request codes, so the labels always show the current city and total.
        showChoices();
    }

    private void showChoices() {
        mDataBinding.tvCity.setText(getString(R.string.calc_city, mCityWage.cityName));
        mDataBinding.tvDeduction.setText(getString(R.string.calc_deduction, MoneyFormatter.format(mDeduction, 2)));
    }
}
