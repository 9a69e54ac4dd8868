package flc.ast.fragment.tax;

import android.view.View;

import cylxx.bbxh.kiet.R;

/** Provident fund loan: the commercial form with the fund's rate; its clicks go through handleClick. */
public class FundFragment extends CommercialFragment {

    @Override
    protected String defaultRate() {
        return "3.1";
    }

    @Override
    public void initView() {
        super.initView();
        mDataBinding.btnCal.setOnClickListener(v -> handleClick(this, v));
    }

    /** Click entry of the fragment's views (also what app/scan/ClickRouter calls). */
    public static void handleClick(FundFragment fragment, View view) {
        if (view.getId() == R.id.btnCal) {
            fragment.calculate();
        }
    }
}
