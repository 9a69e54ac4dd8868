// Stand-in for the stark calculator module (not served): mortgage repayments.
package com.stark.calculator.mortgage;

/**
 * Equal instalments: every month pays P·r·(1+r)^n / ((1+r)^n − 1). Equal principal: every month
 * pays P/n plus the interest on what is still owed, so the payment falls by P/n·r each month.
 * r is the annual rate / 12, n the number of months.
 */
public class MortgageCalculator {
    public static final int EQUAL_INSTALMENT = 0;
    public static final int EQUAL_PRINCIPAL = 1;

    /** The result of one loan; amounts in the loan's currency. */
    public static class MortgageRet {
        public double firstMonthPay;
        /** How much less each month pays than the one before (0 for equal instalments). */
        public double monthDecrease;
        public double totalInterest;
        public double totalPay;

        /** The two loans of a combined mortgage, paid together. */
        public MortgageRet plus(MortgageRet other) {
            MortgageRet ret = new MortgageRet();
            ret.firstMonthPay = firstMonthPay + other.firstMonthPay;
            ret.monthDecrease = monthDecrease + other.monthDecrease;
            ret.totalInterest = totalInterest + other.totalInterest;
            ret.totalPay = totalPay + other.totalPay;
            return ret;
        }
    }

    /** yearRate in percent, e.g. 4.9. */
    public static MortgageRet calculate(double principal, double yearRate, int months, int mode) {
        double r = yearRate / 100 / 12;
        MortgageRet ret = new MortgageRet();
        if (mode == EQUAL_PRINCIPAL) {
            ret.firstMonthPay = principal / months + principal * r;
            ret.monthDecrease = principal / months * r;
            ret.totalInterest = principal * r * (months + 1) / 2;
        } else {
            double grow = Math.pow(1 + r, months);
            ret.firstMonthPay = r == 0 ? principal / months : principal * r * grow / (grow - 1);
            ret.totalInterest = ret.firstMonthPay * months - principal;
        }
        ret.totalPay = principal + ret.totalInterest;
        return ret;
    }
}
