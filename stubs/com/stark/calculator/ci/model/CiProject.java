// Stand-in for the stark calculator module (not served): what the compound-interest calculator finds.
package com.stark.calculator.ci.model;

/** CAL_INCOME: principal in, final amount out. CAL_PRINCIPAL: final amount in, principal out. */
public enum CiProject {
    CAL_INCOME, CAL_PRINCIPAL
}
