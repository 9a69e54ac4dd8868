/*
 * Computes a salary tax result and displays it. start passes a TaxCalBean under "cal_model".
 * initData reads it, asks the view model to calculate, and observes retBeanData, whose value fills
 * the summary text fields and a detail list. If the intent or the model is missing, calculate is
 * not called and the views keep their layout defaults unless retBeanData already holds a value.
 */
package flc.ast.activity.calculate;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.calculator.tax.adapter.TaxCalRetAdapter;
import com.stark.calculator.tax.model.TaxCalBean;
import com.stark.calculator.tax.model.TaxCalRetBean;
import com.stark.calculator.tax.viewmodel.TaxCalRetViewModel;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityTaxCalRetBinding;

import stark.common.basic.base.BaseActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StatusBarUtils;

import util.MoneyFormatter;

public class TaxCalRetActivity extends BaseActivity<TaxCalRetViewModel, ActivityTaxCalRetBinding> {

    @Override
    public int onCreate() {
        return R.layout.activity_tax_cal_ret;
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        mDataBinding.tvBack.setOnClickListener(this);
    }

    @Override
    public TaxCalRetViewModel initViewModel() {
        return new ViewModelProvider(this).get(TaxCalRetViewModel.class);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        TaxCalBean model = null;
        if (intent != null) {
            // The extra must be a TaxCalBean, as written by start; any other serializable type
            // fails at this cast.
            model = (TaxCalBean) intent.getSerializableExtra("cal_model");
        }
        if (model != null) {
            mViewModel.calculate(model);
        }

        // The observer is added after calculate, but LiveData still hands the latest value to an
        // observer once the activity is active, so the result is not lost.
        mViewModel.retBeanData.observe(this, this::showResult);
    }

    private void showResult(TaxCalRetBean ret) {
        updateUiContent(ret);
    }

    /** The form app/scan/ResultObserver calls. */
    public static void showResult(TaxCalRetActivity activity, TaxCalRetBean ret) {
        activity.showResult(ret);
    }

    private void updateUiContent(@NonNull TaxCalRetBean ret) {
        // Each amount goes through MoneyFormatter with the same argument 2.
        mDataBinding.tvHandSalary.setText(MoneyFormatter.format(ret.handSalary, 2));

        mDataBinding.tvSalaryBeforeTax.setText(MoneyFormatter.format(ret.salaryBeforeTax, 2));

        mDataBinding.tvPersonalSheBao.setText(MoneyFormatter.format(ret.personalSheBao, 2));

        mDataBinding.tvPersonalGjj.setText(MoneyFormatter.format(ret.personalGjj, 2));

        mDataBinding.tvPersonalIncomeTax.setText(MoneyFormatter.format(ret.personalIncomeTax, 2));

        // These two lines prepend a label and ": " to the amount, while the fields above show the
        // bare amount.
        mDataBinding.tvPersonalJlAmount.setText(getString(R.string.personal_jl_amount) + ": " + MoneyFormatter.format(ret.personalJlAmount, 2));
        mDataBinding.tvCompanyJlAmount.setText(getString(R.string.company_jl_amount) + ": " + MoneyFormatter.format(ret.companyJlAmount, 2));

        // Every result builds a fresh layout manager and adapter, replacing any earlier detail
        // list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDataBinding.rvDetail.setLayoutManager(layoutManager);
        TaxCalRetAdapter adapter = new TaxCalRetAdapter();
        // The view model turns ret into the detail rows, and they are assigned before the adapter
        // is attached to the list.
        adapter.dataList = mViewModel.getRetItems(this, ret);
        adapter.notifyDataSetChanged();
        mDataBinding.rvDetail.setAdapter(adapter);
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
     * Starts without requesting a result; the model travels as a serializable extra under
     * "cal_model".
     */
    public static void start(Context context, TaxCalBean model) {
        Intent intent = IntentUtil.getIntent(context, TaxCalRetActivity.class);
        intent.putExtra("cal_model", model);
        context.startActivity(intent);
    }

    @Override
    public void showError(Object o) {

    }
}
