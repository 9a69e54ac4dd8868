/*
 * Detail screen for one compound-interest result. start stores the snapshot and the formatted
 * total in static fields and then launches the screen; the intent carries no extras. initView
 * reads those fields to build a one-paragraph summary, show the total and fill a list of
 * per-period rows through CiDetailAdapter.
 */
package flc.ast.activity.calculate;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.calculator.ci.CiDetailAdapter;
import com.stark.calculator.ci.model.CiDetailRet;
import com.stark.calculator.ci.model.CiDurationUnit;
import com.stark.calculator.ci.model.CiMethod;
import com.stark.calculator.ci.model.CiProject;
import com.stark.calculator.ci.model.CiRate;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityCiDetailBinding;

import span.SpanBuilder;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.StatusBarUtils;

public class CiDetailActivity extends BaseNoModelActivity<ActivityCiDetailBinding> {

    /**
     * Set by start before launch. A screen the system restores after killing the process finds
     * them empty and closes.
     */
    private static CiDetailRet sCiDetailRet;
    /**
     * Already formatted by the caller and set on tvCount without change.
     */
    private static String sCount;

    @Override
    public int onCreate() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        return R.layout.activity_ci_detail;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        if (sCiDetailRet == null) {
            finish();
            return;
        }
        mDataBinding.ivBack.setOnClickListener(v -> handleBackClick(v));
        EventStatProxy.getInstance().statEvent1(this, mDataBinding.container);
        setRetText();
        mDataBinding.tvCount.setText(sCount);
        mDataBinding.rvDetail.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the compounding method from the snapshot, and the snapshot's detail
        // list becomes its data.
        CiDetailAdapter ciDetailAdapter = new CiDetailAdapter(sCiDetailRet.ciMethod);
        ciDetailAdapter.setNewInstance(sCiDetailRet.detailList);
        mDataBinding.rvDetail.setAdapter(ciDetailAdapter);
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    /**
     * Builds the summary in order: the amount label chosen by project, the amount to two decimals,
     * the rate-period label, the rate converted back to percent (0.035 becomes "3.50%"), the
     * duration and its unit, a line break, the method label and the result heading.
     */
    private void setRetText() {
        SpanBuilder builder = new SpanBuilder(mDataBinding.tvRetText);
        boolean isIncome = sCiDetailRet.ciProject == CiProject.CAL_INCOME;
        builder.append(getString(isIncome ? R.string.cal_ci_principal : R.string.cal_ci_bxhj));
        builder.append(String.format("%.2f", sCiDetailRet.amount) + getString(R.string.yuan) + "，");
        builder.append(getString(sCiDetailRet.ciRate == CiRate.YEAR ?
                R.string.cal_ci_nll : sCiDetailRet.ciRate == CiRate.MONTH ? R.string.cal_ci_yll : R.string.cal_ci_rll));
        builder.append(String.format("%.2f", sCiDetailRet.rate * 100) + "%，");
        builder.append(getString(R.string.cal_ci_tz));
        builder.append(String.valueOf(sCiDetailRet.duration));
        builder.append(getString(sCiDetailRet.ciDurationUnit == CiDurationUnit.YEAR ?
                R.string.cal_ci_year : sCiDetailRet.ciDurationUnit == CiDurationUnit.MONTH ? R.string.cal_ci_month : R.string.cal_ci_day));
        builder.appendLine();
        builder.append("，");
        builder.append(getString(sCiDetailRet.ciMethod == CiMethod.YEAR ?
                R.string.cal_ci_anfl : sCiDetailRet.ciMethod == CiMethod.MONTH ? R.string.cal_ci_ayfl : R.string.cal_ci_arfl));
        builder.append(getString(R.string.calculate_result) + "：");
        // A tip string is appended only for CAL_PRINCIPAL results whose detail list reports mixed
        // methods, and foregroundColor is set before create builds the text.
        if (sCiDetailRet.ciProject == CiProject.CAL_PRINCIPAL && sCiDetailRet.hasDifferentCiMethodInList()) {
            builder.append(getString(R.string.cal_ci_ret_err_tip));
            builder.foregroundColor = Color.parseColor("#FAE380");
        }
        builder.create();
    }

    /**
     * The static fields are assigned before startActivity so that initView of the new screen finds
     * them set.
     */
    public static void start(Context context, CiDetailRet ciDetailRet, String count) {
        Intent intent = IntentUtil.getIntent(context, CiDetailActivity.class);
        sCiDetailRet = ciDetailRet;
        sCount = count;
        context.startActivity(intent);
    }
}
