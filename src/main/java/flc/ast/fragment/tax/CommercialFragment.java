/*
 * Reads a loan amount, a term in years and an annual rate from three fields, checks them, and
 * shows the monthly payment, total interest and total paid from MortgageCalculator in the result
 * text. The mode tabs keep their choice in the adapter's selectedPosition. calculate reads that
 * position at the moment of the click and passes it unchanged as the repayment mode, so the tab
 * order has to line up with the calculator's mode numbers. The static helpers for tab setup, field
 * parsing and result wording are also called by the other screens in this package, so a change to
 * them changes those screens too.
 */
package flc.ast.fragment.tax;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.calculator.mortgage.MortgageCalculator;

import cylxx.bbxh.kiet.R;

import flc.ast.adapter.TabAdapter1;
import flc.ast.databinding.FragmentCommercialBinding;

import java.util.Arrays;

import stark.common.basic.base.BaseNoModelFragment;

import util.MoneyFormatter;

/**
 * Commercial loan: amount, years and annual rate, repaid in equal instalments (tab 0) or equal
 * principal (tab 1).
 */
public class CommercialFragment extends BaseNoModelFragment<FragmentCommercialBinding> {
    /**
     * The selected tab position is the repayment mode. It is created in initView, so calculate
     * must not run before initView has run.
     */
    protected TabAdapter1 mModeAdapter;

    @Override
    public int onCreate() {
        return R.layout.fragment_commercial;
    }

    @Override
    public void initView() {
        // Subclasses can override defaultRate to start the field with a different rate.
        mDataBinding.etRate.setText(defaultRate());
        mModeAdapter = initModeTabs(mDataBinding.rvMode);
        mModeAdapter.setOnItemClickListener(this);
        mDataBinding.btnCal.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    /** Annual rate in percent that the rate field starts with. */
    protected String defaultRate() {
        return "4.9";
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.btnCal) {
            calculate();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // Only the highlight changes here; a result already shown is not recalculated until the
        // button is pressed again.
        mModeAdapter.selectedPosition = position;
        mModeAdapter.notifyDataSetChanged();
    }

    /**
     * FundFragment.handleClick also calls this method.
     */
    void calculate() {
        double amount = number(mDataBinding.etAmount);
        double years = number(mDataBinding.etYears);
        double rate = number(mDataBinding.etRate);
        // The test is a negated conjunction so that NaN from a blank or unreadable field fails
        // every comparison and is rejected: "abc" gives NaN, NaN > 0 is false, and the toast
        // shows. A rate of 0 passes, but a term under one year does not.
        if (!(amount > 0 && years >= 1 && rate >= 0)) {
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        int mode = mModeAdapter.selectedPosition;
        // The cast binds before the multiplication, so the years are truncated first: 2.9 years
        // gives 2 * 12 = 24 months.
        MortgageCalculator.MortgageRet ret = MortgageCalculator.calculate(amount, rate, (int) years * 12, mode);
        mDataBinding.tvResult.setText(describe(mContext, ret, mode));
    }

    /** The two repayment tabs, equal instalments selected. */
    static TabAdapter1 initModeTabs(RecyclerView rv) {
        rv.setLayoutManager(new LinearLayoutManager(rv.getContext(), RecyclerView.HORIZONTAL, false));
        TabAdapter1 adapter = new TabAdapter1();
        rv.setAdapter(adapter);
        Context context = rv.getContext();
        adapter.setList(Arrays.asList(context.getString(R.string.calc_equal_instalment),
                context.getString(R.string.calc_equal_principal)));
        return adapter;
    }

    /** The field's number, or NaN when it holds none. */
    static double number(EditText et) {
        try {
            // A blank field becomes "" after trim, and parseDouble throws on it, so the result is
            // NaN rather than 0.
            return Double.parseDouble(et.getText().toString().trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static String describe(Context context, MortgageCalculator.MortgageRet ret, int mode) {
        // In equal principal mode the text shows the first month's payment and the monthly
        // decrease. Any other mode shows one fixed monthly payment taken from the same
        // firstMonthPay field. All amounts are formatted to two decimals.
        String first = mode == MortgageCalculator.EQUAL_PRINCIPAL
                ? context.getString(R.string.calc_first_month_pay, MoneyFormatter.format(ret.firstMonthPay, 2),
                MoneyFormatter.format(ret.monthDecrease, 2))
                : context.getString(R.string.calc_month_pay, MoneyFormatter.format(ret.firstMonthPay, 2));
        return first + "\n" + context.getString(R.string.calc_total_interest, MoneyFormatter.format(ret.totalInterest, 2))
                + "\n" + context.getString(R.string.calc_total_pay, MoneyFormatter.format(ret.totalPay, 2));
    }
}
