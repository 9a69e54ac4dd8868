package flc.ast.fragment.tax;

import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.stark.calculator.tax.model.TaxCalculator;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.calculate.TaxOtherRetActivity;
import flc.ast.databinding.FragmentYearEndAwardBinding;

import stark.common.basic.base.BaseNoModelFragment;

/** Year-end bonus: taxed alone at the rate that one twelfth of it finds in the monthly table. The result opens in TaxOtherRetActivity. */
public class YearEndAwardFragment extends BaseNoModelFragment<FragmentYearEndAwardBinding> {

    @Override
    public int onCreate() {
        return R.layout.fragment_year_end_award;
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
        if (v.getId() != R.id.btnCal) return;
        double amount = CommercialFragment.number(mDataBinding.etBonus);
        if (!(amount > 0)) {
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        TaxOtherRetActivity.start(mContext, TaxCalculator.yearEndAward(amount));
    }
}
