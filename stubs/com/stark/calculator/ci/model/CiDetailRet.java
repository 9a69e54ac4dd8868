// Stand-in for the stark calculator module (not served): the inputs and schedule of one calculation.
package com.stark.calculator.ci.model;

import java.util.List;

public class CiDetailRet {
    public CiProject ciProject;
    public CiMethod ciMethod;
    public double amount;
    public CiRate ciRate;
    public float rate;
    public CiDurationUnit ciDurationUnit;
    public int duration;
    public List<CiEachDetail> detailList;

    /** True when some period was compounded otherwise than ciMethod (a trailing part period). */
    public boolean hasDifferentCiMethodInList() {
        if (detailList == null) return false;
        for (CiEachDetail detail : detailList) {
            if (detail.ciMethod != ciMethod) return true;
        }
        return false;
    }
}
