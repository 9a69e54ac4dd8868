// Stand-in for the stark calculator module (not served): one editable row of a city's terms.
package com.stark.calculator.tax.model;

/**
 * A base row holds the lower and upper limit (yuan) in first and second; a rate row holds the
 * personal and the company rate (percent). index is the item's DataProvider index.
 */
public class WageRateItem {
    public final int nameRes;
    public final int index;
    public double first;
    public double second;

    public WageRateItem(int nameRes, int index, double first, double second) {
        this.nameRes = nameRes;
        this.index = index;
        this.first = first;
        this.second = second;
    }
}
