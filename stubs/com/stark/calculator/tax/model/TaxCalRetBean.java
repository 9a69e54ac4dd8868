// Stand-in for the stark calculator module (not served): the result of a tax calculation.
package com.stark.calculator.tax.model;

import java.io.Serializable;

/** Amounts in yuan. Bonus and remuneration results fill only the first, the tax and the hand amount. */
public class TaxCalRetBean implements Serializable {
    public double salaryBeforeTax;
    public double personalSheBao;
    public double personalGjj;
    public double personalIncomeTax;
    public double handSalary;
    /** Social insurance and housing fund paid by the employee. */
    public double personalJlAmount;
    /** Social insurance and housing fund paid by the employer. */
    public double companyJlAmount;
    public CityWage cityWage;
    public double sbBase;
    public double gjjBase;
}
