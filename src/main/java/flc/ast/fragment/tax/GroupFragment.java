/*
 * Adds up two loans, a commercial one and a provident fund one, that share a term and a repayment
 * mode, and shows the combined figures in CommercialFragment's wording. Field parsing, the mode
 * tabs and the result text all come from CommercialFragment's static helpers, so this screen
 * checks input and formats output the same way.
 */
package flc.ast.fragment.tax;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.calculator.mortgage.MortgageCalculator;

import cylxx.bbxh.kiet.R;

import flc.ast.adapter.TabAdapter1;
import flc.ast.databinding.FragmentGroupBinding;

import stark.common.basic.base.BaseNoModelFragment;

/** Combined loan: a commercial and a provident fund part over the same years, paid together. */
public class GroupFragment extends BaseNoModelFragment<FragmentGroupBinding> {
    /**
     * The repayment mode both loan parts use; it is read again at each calculation.
     */
    private TabAdapter1 mModeAdapter;

    @Override
    public int onCreate() {
        return R.layout.fragment_group;
    }

    @Override
    public void initView() {
        mModeAdapter = CommercialFragment.initModeTabs(mDataBinding.rvMode);
        mModeAdapter.setOnItemClickListener(this);
        mDataBinding.btnCal.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.btnCal) {
            calculate();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        mModeAdapter.selectedPosition = position;
        mModeAdapter.notifyDataSetChanged();
    }

    private void calculate() {
        double commercial = CommercialFragment.number(mDataBinding.etCommercialAmount);
        double commercialRate = CommercialFragment.number(mDataBinding.etCommercialRate);
        double fund = CommercialFragment.number(mDataBinding.etFundAmount);
        double fundRate = CommercialFragment.number(mDataBinding.etFundRate);
        double years = CommercialFragment.number(mDataBinding.etYears);
        // Both parts must be positive, so a combined loan with one part blank or zero is refused
        // instead of being treated as a single loan. NaN from any blank field fails the test as
        // well.
        if (!(commercial > 0 && fund > 0 && commercialRate >= 0 && fundRate >= 0 && years >= 1)) {
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        int mode = mModeAdapter.selectedPosition;
        // Both parts use the same month count, truncated before multiplying: 10.5 years gives 10 *
        // 12 = 120.
        int months = (int) years * 12;
        // The two results are merged with plus before describe prints them, so the text shows
        // combined payments and totals.
        MortgageCalculator.MortgageRet ret = MortgageCalculator.calculate(commercial, commercialRate, months, mode)
                .plus(MortgageCalculator.calculate(fund, fundRate, months, mode));
        mDataBinding.tvResult.setText(CommercialFragment.describe(mContext, ret, mode));
    }
}
