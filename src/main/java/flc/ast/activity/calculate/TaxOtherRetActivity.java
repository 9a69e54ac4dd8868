/*
 * Displays three amounts from an already computed TaxCalRetBean passed by start under "cal_model":
 * take-home pay, income tax and pre-tax salary. Unlike TaxCalRetActivity, there is no view model
 * and no calculation here; the values are only formatted with MoneyFormatter and shown.
 */
package flc.ast.activity.calculate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.stark.calculator.tax.model.TaxCalRetBean;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityTaxOtherRetBinding;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

import util.MoneyFormatter;

public class TaxOtherRetActivity extends BaseAc<ActivityTaxOtherRetBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_tax_other_ret;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        getStartEvent5(mDataBinding.container);
        Intent intent = getIntent();
        if (intent != null) {
            // ret is dereferenced without a null check, so callers must supply the extra, as start
            // does.
            TaxCalRetBean ret = (TaxCalRetBean) intent.getSerializableExtra("cal_model");
            mDataBinding.tvHandSalary.setText(MoneyFormatter.format(ret.handSalary, 2));
            mDataBinding.tvPersonalIncomeTax.setText(MoneyFormatter.format(ret.personalIncomeTax, 2));
            mDataBinding.tvSalaryBeforeTax.setText(MoneyFormatter.format(ret.salaryBeforeTax, 2));
        }
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public void initData() {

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

    /**
     * Uses the same "cal_model" key as TaxCalRetActivity, but here it carries a finished
     * TaxCalRetBean.
     */
    public static void start(Context context, TaxCalRetBean model) {
        Intent intent = IntentUtil.getIntent(context, TaxOtherRetActivity.class);
        intent.putExtra("cal_model", model);
        context.startActivity(intent);
    }
}
