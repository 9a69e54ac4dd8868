/*
 * Takes a single payment amount. When it is positive, the amount goes to
 * TaxCalculator.remuneration and the result is handed to TaxOtherRetActivity; otherwise a toast
 * asks for a value and the screen stays.
 */
package flc.ast.fragment.tax;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.calculator.tax.model.TaxCalculator;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.calculate.TaxOtherRetActivity;
import flc.ast.databinding.FragmentRemunerationBinding;

import stark.common.basic.base.BaseNoModelFragment;

/** Labour remuneration: one payment, with its deduction and withholding rate. The result opens in TaxOtherRetActivity. */
public class RemunerationFragment extends BaseNoModelFragment<FragmentRemunerationBinding> {

    @Override
    public int onCreate() {
        return R.layout.fragment_remuneration;
    }

    @Override
    public void initView() {
        mDataBinding.btnCal.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        // Only the calculate button is handled; any other click returns at once.
        if (v.getId() != R.id.btnCal) return;
        double amount = CommercialFragment.number(mDataBinding.etIncome);
        // The negated test also rejects the NaN that a blank or non-numeric field gives.
        if (!(amount > 0)) {
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        TaxOtherRetActivity.start(mContext, TaxCalculator.remuneration(amount));
    }
}
