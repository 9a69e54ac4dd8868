// Stand-in for the stark calculator module (not served): Chinese individual income tax.
package com.stark.calculator.tax.model;

/**
 * Salary: monthly income less social insurance, housing fund, the 5000 yuan threshold and the
 * special deductions, taxed by the monthly comprehensive-income table. Year-end bonus: taxed
 * alone at the rate that bonus / 12 finds in the same table. Remuneration: 800 yuan (up to 4000)
 * or 20% is deducted and the rest is withheld at 20%, 30% or 40%.
 */
public class TaxCalculator {
    public static final double THRESHOLD = 5000;
    private static final double[] LIMITS = {3000, 12000, 25000, 35000, 55000, 80000};
    private static final double[] RATES = {0.03, 0.10, 0.20, 0.25, 0.30, 0.35, 0.45};
    private static final double[] QUICK = {0, 210, 1410, 2660, 4410, 7160, 15160};

    /** Tax on one month's taxable income. */
    public static double monthTax(double taxable) {
        if (taxable <= 0) return 0;
        int i = bracket(taxable);
        return taxable * RATES[i] - QUICK[i];
    }

    public static TaxCalRetBean calculate(TaxCalBean bean) {
        CityWage wage = bean.cityWage;
        TaxCalRetBean ret = new TaxCalRetBean();
        ret.cityWage = wage;
        ret.salaryBeforeTax = bean.salary;
        ret.sbBase = clamp(bean.salary, wage.sbBaseMin, wage.sbBaseMax);
        ret.gjjBase = clamp(bean.salary, wage.gjjBaseMin, wage.gjjBaseMax);
        for (int i = 0; i < DataProvider.HOUSING_FUND; i++) {
            ret.personalSheBao += ret.sbBase * wage.personalRates[i] / 100;
            ret.companyJlAmount += ret.sbBase * wage.companyRates[i] / 100;
        }
        ret.personalGjj = ret.gjjBase * wage.personalRates[DataProvider.HOUSING_FUND] / 100;
        ret.companyJlAmount += ret.gjjBase * wage.companyRates[DataProvider.HOUSING_FUND] / 100;
        ret.personalJlAmount = ret.personalSheBao + ret.personalGjj;
        double taxable = bean.salary - ret.personalJlAmount - THRESHOLD - bean.deduction;
        ret.personalIncomeTax = monthTax(taxable);
        ret.handSalary = bean.salary - ret.personalJlAmount - ret.personalIncomeTax;
        return ret;
    }

    public static TaxCalRetBean yearEndAward(double bonus) {
        int i = bonus > 0 ? bracket(bonus / 12) : 0;
        return other(bonus, Math.max(0, bonus * RATES[i] - QUICK[i]));
    }

    public static TaxCalRetBean remuneration(double income) {
        double taxable = income <= 800 ? 0 : income <= 4000 ? income - 800 : income * 0.8;
        double tax;
        if (taxable <= 20000) {
            tax = taxable * 0.2;
        } else if (taxable <= 50000) {
            tax = taxable * 0.3 - 2000;
        } else {
            tax = taxable * 0.4 - 7000;
        }
        return other(income, tax);
    }

    private static TaxCalRetBean other(double income, double tax) {
        TaxCalRetBean ret = new TaxCalRetBean();
        ret.salaryBeforeTax = income;
        ret.personalIncomeTax = tax;
        ret.handSalary = income - tax;
        return ret;
    }

    private static int bracket(double monthly) {
        int i = 0;
        while (i < LIMITS.length && monthly > LIMITS[i]) i++;
        return i;
    }

    private static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
