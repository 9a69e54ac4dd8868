/*
 * Shows the deduction list loaded by the view model and returns the edited list to whoever started
 * this screen. initView creates the adapter. initData then observes the view model's deduction
 * list and calls loadDeductions, and every emission replaces the adapter's contents. On back, the
 * adapter's list is saved through DataProvider and also placed in the result intent under
 * "deductions" with RESULT_OK, so a caller that used start gets it in onActivityResult.
 */
package flc.ast.activity.calculate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.calculator.tax.adapter.DeductionAdapter;
import com.stark.calculator.tax.model.DataProvider;
import com.stark.calculator.tax.model.DeductionBean;
import com.stark.calculator.tax.viewmodel.DeductionViewModel;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityDeductionBinding;

import java.util.ArrayList;

import stark.common.basic.base.BaseActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.StatusBarUtils;

public class DeductionActivity extends BaseActivity<DeductionViewModel, ActivityDeductionBinding> {


    private DeductionAdapter mAdapter;

    @Override
    public int onCreate() {
        return R.layout.activity_deduction;
    }


    @Override
    public void initView() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.rlContainer);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivDetail.setOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mDataBinding.rvDeduction.setLayoutManager(layoutManager);
        mAdapter = new DeductionAdapter();
        mDataBinding.rvDeduction.setAdapter(mAdapter);
    }

    @Override
    public DeductionViewModel initViewModel() {
        return new ViewModelProvider(this).get(DeductionViewModel.class);
    }


    @Override
    public void initData() {
        // Each emission replaces the adapter's whole list; the null check skips the update if the
        // adapter has not been created.
        mViewModel.deductionList.observe(this, deductionBeans -> {
            if (mAdapter != null) {
                mAdapter.setNewInstance(deductionBeans);
            }
        });

        mViewModel.loadDeductions(this);
    }

    /**
     * Uses startActivityForResult, so the caller should match requestCode and read the
     * "deductions" parcelable list from the returned intent.
     */
    public static void start(Activity ctx, int requestCode) {
        Intent intent = new Intent(ctx, DeductionActivity.class);
        ctx.startActivityForResult(intent, requestCode);
    }


    /**
     * Returns the adapter's own backing list, cast so it can go into a parcelable ArrayList extra,
     * or null before initView has built the adapter.
     */
    public ArrayList<DeductionBean> getDeductionBeanList() {
        return mAdapter != null ? (ArrayList<DeductionBean>) mAdapter.getData() : null;
    }


    @Override
    public void onBackPressed() {
        // Saving and the result both use the same adapter list, so what is stored and what the
        // caller receives match.
        DataProvider.saveDeductions(getDeductionBeanList());

        Intent intent = new Intent();
        intent.putParcelableArrayListExtra("deductions", getDeductionBeanList());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        // Repeated taps in quick succession are dropped; tvBack goes through onBackPressed, so it
        // also saves and sets the result.
        if (FastClickUtil.isFastClick()) return;
        int viewId = v.getId();
        if (viewId == R.id.ivDetail) {
            startActivity(SpecDescActivity.class);
        } else if (viewId == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void showError(Object o) {

    }
}
