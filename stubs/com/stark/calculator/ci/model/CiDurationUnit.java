// Stand-in for the stark calculator module (not served): a compound-interest setting.
package com.stark.calculator.ci.model;

/** A period of the compound-interest calculator; a year is 360 days and a month 30, as banks count. */
public enum CiDurationUnit {
    YEAR(360), MONTH(30), DAY(1);

    public final int days;

    CiDurationUnit(int days) {
        this.days = days;
    }
}
