// Stand-in for the stark calculator module (not served): one contribution row of a salary result.
package com.stark.calculator.tax.model;

public class TaxCalRetItem {
    public final int nameRes;
    public final double personal;
    public final double company;

    public TaxCalRetItem(int nameRes, double personal, double company) {
        this.nameRes = nameRes;
        this.personal = personal;
        this.company = company;
    }
}
