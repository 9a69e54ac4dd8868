/*
 * Compound-interest calculator screen. Four drop-down menus pick the project, the compounding
 * method, the rate period and the duration unit, and each choice is stored in one CiCalculator and
 * mirrored in its label. The calculate button checks the amount, rate-percent and duration fields
 * in that order, pushes each value into the calculator and runs cal. On success the screen shows
 * the total and keeps a snapshot of the inputs and the per-period detail list in mCiDetailRet and
 * mCount. The detail link opens CiDetailActivity only after a successful calculation has filled
 * that snapshot.
 */
package flc.ast.activity.calculate;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.stark.calculator.ci.model.CiCalculator;
import com.stark.calculator.ci.model.CiDetailRet;
import com.stark.calculator.ci.model.CiDurationUnit;
import com.stark.calculator.ci.model.CiEachDetail;
import com.stark.calculator.ci.model.CiErr;
import com.stark.calculator.ci.model.CiMethod;
import com.stark.calculator.ci.model.CiProject;
import com.stark.calculator.ci.model.CiRate;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ActivityCiCalBinding;

import java.util.List;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StatusBarUtils;

public class CiCalActivity extends BaseNoModelActivity<ActivityCiCalBinding> {

    /**
     * Holds every option and numeric input between clicks. initView reads its starting options to
     * set the labels, so a label stays correct only if each setter call here is paired with a
     * label update.
     */
    private CiCalculator mCiCalculator = new CiCalculator();
    /**
     * Null until the first successful calculation, and handleClickLookDetail checks for that. Each
     * success replaces it with a new object. A failed validation or an onError leaves the previous
     * result in place.
     */
    private CiDetailRet mCiDetailRet;
    /**
     * The total formatted to two decimals, passed with mCiDetailRet to the detail screen, which
     * shows it as is.
     */
    private String mCount;

    @Override
    public int onCreate() {
        StatusBarUtils.setStatusBarTranslate(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        return R.layout.activity_ci_cal;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent5(this, mDataBinding.container);
        mDataBinding.ivBack.setOnClickListener(v -> handleBackClick(v));
        // Sets the project label from the calculator's current project, using the same branches
        // that applyProj triggers later.
        updateCiProjectView();
        mDataBinding.tvCiProject.setOnClickListener(view -> handleProjClick(view));
        // Like the rate and duration checks below, any value other than YEAR or MONTH falls to the
        // third label, matching the three entries in each menu.
        if (mCiCalculator.getCiMethod() == CiMethod.YEAR) {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_anfl);
        } else if (mCiCalculator.getCiMethod() == CiMethod.MONTH) {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_ayfl);
        } else {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_arfl);
        }
        mDataBinding.tvCiMethod.setOnClickListener(view -> handleMethodClick(view));
        if (mCiCalculator.getCiRate() == CiRate.YEAR) {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_nll);
        } else if (mCiCalculator.getCiRate() == CiRate.MONTH) {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_yll);
        } else {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_rll);
        }
        mDataBinding.tvCiRate.setOnClickListener(view -> handleRateClick(view));
        if (mCiCalculator.getCiDurationUnit() == CiDurationUnit.YEAR) {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_year);
        } else if (mCiCalculator.getCiDurationUnit() == CiDurationUnit.MONTH) {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_month);
        } else {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_day);
        }
        mDataBinding.tvDurationUnit.setOnClickListener(view -> handleDurationUnitClick(view));
        // These two views use the activity itself as listener and are handled in onClickCallback
        // by view id.
        mDataBinding.btnCal.setOnClickListener(this);
        mDataBinding.tvLookDetail.setOnClickListener(this);
    }

    private void handleBackClick(View view) {
        onBackPressed();
    }

    private void handleProjClick(View view) {
        showCiProjMenu();
    }

    /**
     * pos is the index chosen in showCiProjMenu: 0 selects CAL_INCOME and any other index selects
     * CAL_PRINCIPAL. The labels are then refreshed from the calculator, not from title.
     */
    private void applyProj(int pos, String title) {
        if (pos == 0) {
            mCiCalculator.setCiProject(CiProject.CAL_INCOME);
        } else {
            mCiCalculator.setCiProject(CiProject.CAL_PRINCIPAL);
        }
        updateCiProjectView();
    }

    /**
     * The two label strings swap places between the amount field and the result. CAL_INCOME puts
     * the first string on the amount and shows the result label in red. CAL_PRINCIPAL reverses
     * them and turns the result label blue.
     */
    private void updateCiProjectView() {
        if (mCiCalculator.getCiProject() == CiProject.CAL_INCOME) {
            mDataBinding.tvCiProject.setText(R.string.cal_ci_flzz_jssy);
            mDataBinding.tvAmountLabel.setText(R.string.cal_ci_crbj_xz_m);
            mDataBinding.tvResultLabel.setText(R.string.cal_ci_bxhj_zz_m);
            mDataBinding.tvResultLabel.setTextColor(Color.parseColor("#FF0000"));
        } else {
            mDataBinding.tvCiProject.setText(R.string.cal_ci_flxz_fsbj);
            mDataBinding.tvAmountLabel.setText(R.string.cal_ci_bxhj_zz_m);
            mDataBinding.tvResultLabel.setText(R.string.cal_ci_crbj_xz_m);
            mDataBinding.tvResultLabel.setTextColor(Color.parseColor("#0000FF"));
        }
    }

    private void handleMethodClick(View view) {
        showCiMethodMenu();
    }

    /**
     * The index follows the title order in showCiMethodMenu: 0 gives YEAR, 1 gives MONTH, and
     * anything else gives DAY. The label and the calculator change together so they cannot drift
     * apart.
     */
    private void applyMethod(int pos, String title) {
        if (pos == 0) {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_anfl);
            mCiCalculator.setCiMethod(CiMethod.YEAR);
        } else if (pos == 1) {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_ayfl);
            mCiCalculator.setCiMethod(CiMethod.MONTH);
        } else {
            mDataBinding.tvCiMethod.setText(R.string.cal_ci_arfl);
            mCiCalculator.setCiMethod(CiMethod.DAY);
        }
    }

    private void handleRateClick(View view) {
        showCiRateMenu();
    }

    /**
     * Same index mapping as applyMethod, tied to the title order in showCiRateMenu, for the rate
     * period.
     */
    private void applyRate(int pos, String title) {
        if (pos == 0) {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_nll);
            mCiCalculator.setCiRate(CiRate.YEAR);
        } else if (pos == 1) {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_yll);
            mCiCalculator.setCiRate(CiRate.MONTH);
        } else {
            mDataBinding.tvCiRate.setText(R.string.cal_ci_rll);
            mCiCalculator.setCiRate(CiRate.DAY);
        }
    }

    private void handleDurationUnitClick(View view) {
        showCiDurationUnitMenu();
    }

    /**
     * Same index mapping, tied to showCiDurationUnitMenu, for the unit applied to the integer
     * duration.
     */
    private void applyDurationUnit(int pos, String title) {
        if (pos == 0) {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_year);
            mCiCalculator.setCiDurationUnit(CiDurationUnit.YEAR);
        } else if (pos == 1) {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_month);
            mCiCalculator.setCiDurationUnit(CiDurationUnit.MONTH);
        } else {
            mDataBinding.tvDurationUnit.setText(R.string.cal_ci_day);
            mCiCalculator.setCiDurationUnit(CiDurationUnit.DAY);
        }
    }

    private void showCiProjMenu() {
        // The array order fixes the positions that applyProj decodes, so reordering it here
        // without changing applyProj would select the wrong project.
        int[] titles = {R.string.cal_ci_flzz_jssy, R.string.cal_ci_flxz_fsbj};
        showMenu(mDataBinding.tvCiProject, titles, (position, text) -> applyProj(position, text));
    }

    private void showCiMethodMenu() {
        int[] titles = {R.string.cal_ci_anfl, R.string.cal_ci_ayfl, R.string.cal_ci_arfl};
        showMenu(mDataBinding.tvCiMethod, titles, (position, text) -> applyMethod(position, text));
    }

    private void showCiRateMenu() {
        int[] titles = {R.string.cal_ci_nll, R.string.cal_ci_yll, R.string.cal_ci_rll};
        showMenu(mDataBinding.tvCiRate, titles, (position, text) -> applyRate(position, text));
    }

    private void showCiDurationUnitMenu() {
        int[] titles = {R.string.cal_ci_year, R.string.cal_ci_month, R.string.cal_ci_day};
        showMenu(mDataBinding.tvDurationUnit, titles, (position, text) -> applyDurationUnit(position, text));
    }

    /**
     * Resolves the resource ids in array order, so the position the listener receives equals the
     * index in titles. The list popup anchors to the clicked label and lets touches pass through.
     * It is destroyed on dismiss, so each click builds a fresh popup.
     */
    private void showMenu(View view, int[] titles, OnSelectListener listener) {
        String[] titleStr = new String[titles.length];
        for (int i = 0, length = titles.length; i < length; ++i) {
            titleStr[i] = getResources().getString(titles[i]);
        }
        new XPopup.Builder(this)
                .hasShadowBg(false)
                .isTouchThrough(true) // 事件穿透
                .isDestroyOnDismiss(true)
                .atView(view)
                .isCenterHorizontal(false)
                .hasShadowBg(false)        // 关闭阴影蒙层
                .asAttachList(titleStr, null, listener)
                .setContentGravity(Gravity.CENTER)
                .show();
    }

    @Override
    public void onClickCallback(View view) {
        // Clicks from any other view id are ignored here.
        if (view.getId() == R.id.btnCal) {
            handleClickCal();
        } else if (view.getId() == R.id.tvLookDetail) {
            handleClickLookDetail();
        }
    }

    /**
     * For the first field that is empty or fails to parse, the method focuses it, shows a toast
     * and returns. Values from earlier fields have already been set on the calculator. For
     * example, a valid amount followed by a bad rate leaves the new amount stored while the shown
     * result stays unchanged.
     */
    private void handleClickCal() {
        String loan = mDataBinding.etAmount.getText().toString().trim();
        if (TextUtils.isEmpty(loan)) {
            mDataBinding.etAmount.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        double amount;
        try {
            amount = Double.parseDouble(loan);
        } catch (NumberFormatException e) {
            mDataBinding.etAmount.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        mCiCalculator.setAmount(amount);
        String lx = mDataBinding.etRate.getText().toString().trim();
        if (TextUtils.isEmpty(lx)) {
            mDataBinding.etRate.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        float rate;
        try {
            // The field holds a percent, converted to a fraction: "3.5" becomes 0.035f. The detail
            // screen multiplies by 100 to print it back.
            rate = Float.parseFloat(lx) / 100;
        } catch (NumberFormatException e) {
            mDataBinding.etRate.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        mCiCalculator.setRate(rate);
        String timeLimit = mDataBinding.etDuration.getText().toString().trim();
        if (TextUtils.isEmpty(timeLimit)) {
            mDataBinding.etDuration.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        int dur;
        try {
            // The duration must be a whole number; "1.5" makes parseInt throw and leads to the
            // toast.
            dur = Integer.parseInt(timeLimit);
        } catch (NumberFormatException e) {
            mDataBinding.etDuration.requestFocus();
            ToastUtils.showShort(R.string.please_input_value);
            return;
        }
        mCiCalculator.setDuration(dur);
        // The result arrives through the callback. onSuccess receives the total and the list of
        // per-period rows.
        mCiCalculator.cal(new CiCalculator.CalCallback() {
            @Override
            public void onSuccess(double totalVal, @NonNull List<CiEachDetail> ciDetailList) {
                // "%.2f" rounds to two decimals using the default locale, so 1234.567 shows as
                // "1234.57" followed by the R.string.yuan text.
                mDataBinding.tvResult.setText(String.format("%.2f", totalVal) + getString(R.string.yuan));
                mDataBinding.tvLookDetail.setVisibility(View.VISIBLE);
                mCount = String.format("%.2f", totalVal);

                // Copies the options and inputs that produced this total. The detail screen then
                // describes this result even if the menus are changed before the link is tapped.
                mCiDetailRet = new CiDetailRet();
                mCiDetailRet.ciProject = mCiCalculator.getCiProject();
                mCiDetailRet.ciMethod = mCiCalculator.getCiMethod();
                mCiDetailRet.amount = mCiCalculator.getAmount();
                mCiDetailRet.ciRate = mCiCalculator.getCiRate();
                mCiDetailRet.rate = mCiCalculator.getRate();
                mCiDetailRet.ciDurationUnit = mCiCalculator.getCiDurationUnit();
                mCiDetailRet.duration = mCiCalculator.getDuration();
                mCiDetailRet.detailList = ciDetailList;
            }

            @Override
            public void onError(CiErr err) {
                // Only the message is shown; the earlier result, the detail link and the snapshot
                // stay as they were.
                ToastUtils.showShort(err.getMsg());
            }
        });
    }

    /**
     * Does nothing until a calculation has succeeded at least once.
     */
    private void handleClickLookDetail() {
        if (mCiDetailRet != null) {
            CiDetailActivity.start(this, mCiDetailRet, mCount);
        }
    }
}
