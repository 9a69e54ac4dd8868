// Stand-in for the stark calculator module (not served): the input of a salary tax calculation.
package com.stark.calculator.tax.model;

import java.io.Serializable;

public class TaxCalBean implements Serializable {
    /** Monthly salary before tax. */
    public double salary;
    public CityWage cityWage;
    /** Monthly total of the special additional deductions. */
    public double deduction;

    public TaxCalBean(double salary, CityWage cityWage, double deduction) {
        this.salary = salary;
        this.cityWage = cityWage;
        this.deduction = deduction;
    }
}
