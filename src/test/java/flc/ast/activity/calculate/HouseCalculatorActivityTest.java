/*
 * Tests the home-loan calculator's three fragment pages: commercial, provident fund, and the two
 * loans combined. Each page takes an amount and a number of years, and amount parses the page's
 * result text by reading the number after a label, up to the next comma or line break. The
 * expected equal-instalment payment comes from P·r·(1+r)^n / ((1+r)^n − 1), with r the yearly rate
 * divided by 12 and n the number of months. The equal-principal figures come from plain per-month
 * arithmetic.
 */
package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class HouseCalculatorActivityTest {

    private static String result(View page) {
        return ((TextView) page.findViewById(R.id.tvResult)).getText().toString();
    }

    private static double amount(String text, String label) {
        // The read starts just after the label, and splitting on commas and newlines keeps only
        // that label's number. The text must contain the label.
        int at = text.indexOf(label) + label.length();
        return Double.parseDouble(text.substring(at).split("[,\\n]")[0].trim());
    }

    @Test
    public void commercialLoanGivesTheMonthlyPaymentOfTheFormula() {
        HouseCalculatorActivity a = Screens.fromHome(1, HouseCalculatorActivity.class);
        View page = Screens.page(a, 0);
        Screens.type(page, R.id.etAmount, "1000000");
        Screens.type(page, R.id.etYears, "30");
        page.findViewById(R.id.btnCal).performClick();
        // The commercial rate is 4.9% a year, which is 0.049/12 a month, over 30 × 12 = 360
        // months.
        double r = 0.049 / 12;
        double pay = 1000000 * r * Math.pow(1 + r, 360) / (Math.pow(1 + r, 360) - 1);
        assertTrue(result(page), result(page).startsWith("Monthly payment: " + String.format(Locale.US, "%.2f", pay)));
        // Pins the formula's value, so that the combined test can use the literal 5307.27.
        assertEquals("5307.27", String.format(Locale.US, "%.2f", pay));
    }

    @Test
    public void equalPrincipalStartsHigherAndCostsLessInterestThanEqualInstalments() {
        HouseCalculatorActivity a = Robolectric.buildActivity(HouseCalculatorActivity.class).setup().get();
        View page = Screens.page(a, 0);
        Screens.type(page, R.id.etAmount, "1000000");
        Screens.type(page, R.id.etYears, "30");
        page.findViewById(R.id.btnCal).performClick();
        String instalments = result(page);
        // Row 1 of the mode list picks equal principal. The equal-instalment result is kept for
        // the interest comparison.
        Screens.tapRow(page, R.id.rvMode, 1);
        page.findViewById(R.id.btnCal).performClick();
        String principal = result(page);
        // 1e6/360 + 1e6 × 0.049/12, falling by 1e6/360 × 0.049/12 a month.
        assertTrue(principal, principal.startsWith("First month: 6861.11, then 11.34 less"));
        assertTrue(amount(principal, "Total interest:") < amount(instalments, "Total interest:"));
        // Interest under equal principal is 1e6 × 0.049/12 × 361/2 = 4083.33 × 180.5 = 737041.67.
        assertEquals(737041.67, amount(principal, "Total interest:"), 0.005);

        // An empty amount is refused with a prompt.
        Screens.type(page, R.id.etAmount, "");
        page.findViewById(R.id.btnCal).performClick();
        assertEquals(a.getString(R.string.please_input_value), Screens.toast());
        // The refused input leaves the previous result on the page.
        assertEquals(principal, result(page));

        // The fund tab (its rate 3.1%) and the combined tab add the two loans.
        Screens.tapRow(a.findViewById(android.R.id.content), R.id.rvTitle, 1);
        assertEquals("Provident fund", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        View fund = Screens.page(a, 1);
        // Switching tabs shows the fund page and hides the commercial one.
        assertTrue(fund.isShown() && !page.isShown());
        Screens.type(fund, R.id.etAmount, "500000");
        Screens.type(fund, R.id.etYears, "30");
        fund.findViewById(R.id.btnCal).performClick();
        double fundPay = amount(result(fund), "Monthly payment:");
        // 500000 over 360 months at 3.1%/12 gives 2135.08.
        assertEquals(2135.08, fundPay, 0.005);
        Screens.tapRow(a.findViewById(android.R.id.content), R.id.rvTitle, 2);
        View group = Screens.page(a, 2);
        Screens.type(group, R.id.etCommercialAmount, "1000000");
        Screens.type(group, R.id.etFundAmount, "500000");
        Screens.type(group, R.id.etYears, "30");
        group.findViewById(R.id.btnCal).performClick();
        // The combined payment is the sum of the two single payments. The 0.011 tolerance lets
        // each of them round by half a cent.
        assertEquals(5307.27 + fundPay, amount(result(group), "Monthly payment:"), 0.011);
    }
}
