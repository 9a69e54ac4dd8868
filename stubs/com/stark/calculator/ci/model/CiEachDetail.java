// Stand-in for the stark calculator module (not served): one period of a compound-interest schedule.
package com.stark.calculator.ci.model;

public class CiEachDetail {
    /** 1 for the first period. */
    public int num;
    /** Balance at the start of the period. */
    public double principal;
    /** Interest earned in this period. */
    public double interest;
    /** Interest earned up to the end of this period. */
    public double sumInterest;
    /** Balance at the end of the period. */
    public double total;
    /** How this period was compounded; a trailing part shorter than the method is counted in the duration's unit. */
    public CiMethod ciMethod;
}
