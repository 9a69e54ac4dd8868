// Stand-in for the stark calculator module (not served): compound interest.
package com.stark.calculator.ci.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Compounds an amount at a rate (a fraction per year, month or day) over a duration. Whole
 * compounding periods are compounded by ciMethod; a remainder shorter than one period is
 * compounded in the duration's own unit. In CAL_PRINCIPAL mode the amount is the final sum and
 * the result is the principal that grows to it.
 */
public class CiCalculator {
    private CiProject mCiProject = CiProject.CAL_INCOME;
    private CiMethod mCiMethod = CiMethod.YEAR;
    private CiRate mCiRate = CiRate.YEAR;
    private CiDurationUnit mCiDurationUnit = CiDurationUnit.YEAR;
    private double mAmount;
    private float mRate;
    private int mDuration;

    public interface CalCallback {
        void onSuccess(double totalVal, @NonNull List<CiEachDetail> ciDetailList);

        void onError(CiErr err);
    }

    public void cal(CalCallback callback) {
        if (!(mAmount > 0)) {
            callback.onError(CiErr.AMOUNT);
            return;
        }
        if (!(mRate > 0 && mRate <= 1)) {
            callback.onError(CiErr.RATE);
            return;
        }
        if (mDuration <= 0) {
            callback.onError(CiErr.DURATION);
            return;
        }
        // Rate per day, then per compounding period.
        double dayRate = (double) mRate / mCiRate.days;
        int totalDays = mDuration * mCiDurationUnit.days;
        int periodDays = mCiMethod.days;
        int fullPeriods = totalDays / periodDays;
        int restDays = totalDays % periodDays;
        CiMethod restMethod = CiMethod.values()[mCiDurationUnit.ordinal()];
        int restPeriods = restDays / restMethod.days;

        double growth = Math.pow(1 + dayRate * periodDays, fullPeriods) * Math.pow(1 + dayRate * restMethod.days, restPeriods);
        double principal = mCiProject == CiProject.CAL_INCOME ? mAmount : mAmount / growth;
        List<CiEachDetail> details = new ArrayList<>();
        double balance = principal;
        for (int i = 0; i < fullPeriods + restPeriods; i++) {
            CiEachDetail detail = new CiEachDetail();
            detail.num = i + 1;
            detail.ciMethod = i < fullPeriods ? mCiMethod : restMethod;
            detail.principal = balance;
            detail.interest = balance * dayRate * detail.ciMethod.days;
            balance += detail.interest;
            detail.sumInterest = balance - principal;
            detail.total = balance;
            details.add(detail);
        }
        callback.onSuccess(mCiProject == CiProject.CAL_INCOME ? principal * growth : principal, details);
    }

    public CiProject getCiProject() {
        return mCiProject;
    }

    public void setCiProject(CiProject ciProject) {
        mCiProject = ciProject;
    }

    public CiMethod getCiMethod() {
        return mCiMethod;
    }

    public void setCiMethod(CiMethod ciMethod) {
        mCiMethod = ciMethod;
    }

    public CiRate getCiRate() {
        return mCiRate;
    }

    public void setCiRate(CiRate ciRate) {
        mCiRate = ciRate;
    }

    public CiDurationUnit getCiDurationUnit() {
        return mCiDurationUnit;
    }

    public void setCiDurationUnit(CiDurationUnit ciDurationUnit) {
        mCiDurationUnit = ciDurationUnit;
    }

    public double getAmount() {
        return mAmount;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public float getRate() {
        return mRate;
    }

    public void setRate(float rate) {
        mRate = rate;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }
}
