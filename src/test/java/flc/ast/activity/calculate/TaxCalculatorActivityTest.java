/*
 * Tests the income-tax calculator: a monthly salary with a city and special deductions, the
 * year-end bonus, remuneration, and a custom city whose rates are edited. answer opens the screen
 * the tax page started and lets a lambda act on it. If that screen is finishing, answer delivers
 * its result code and intent back to the host, so the page updates as after a real return. Results
 * are read from the result screens that the page starts next.
 */
package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class TaxCalculatorActivityTest {

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** Opens the screen the tax page asked for, lets the user act on it, and hands its result back. */
    private static <T extends Activity> T answer(Activity host, Class<T> cls, java.util.function.Consumer<T> user) {
        // Takes the host's pending start intent. That same intent goes back with the result, so
        // the host can match it to its request.
        Intent request = shadowOf(host).getNextStartedActivity();
        T screen = Robolectric.buildActivity(cls, request).setup().get();
        user.accept(screen);
        // Only a finishing screen delivers a result. A screen still open, as after a refused save,
        // returns nothing.
        if (screen.isFinishing()) {
            shadowOf(host).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        }
        return screen;
    }

    @Test
    public void salaryWithCityAndDeductionsGivesTheResultScreenWithTax() {
        TaxCalculatorActivity a = Screens.fromHome(2, TaxCalculatorActivity.class);
        View page = Screens.page(a, 0);
        page.findViewById(R.id.tvCity).performClick();
        // Row 5 of the city list picks the city that the label check below expects, Shanghai.
        answer(a, SelectCityActivity.class, city -> Screens.tapRow(root(city), R.id.rvCity, 5));
        page.findViewById(R.id.tvDeduction).performClick();
        answer(a, DeductionActivity.class, ded -> {
            // Row 4 sets a deduction of 1500 a month. The back press closes the screen, and answer
            // then returns its result.
            Screens.tapRow(root(ded), R.id.rvDeduction, 4);
            ded.onBackPressed();
        });
        assertEquals("City: Shanghai", ((TextView) page.findViewById(R.id.tvCity)).getText().toString());
        assertEquals("Special deductions: 1500.00 a month", ((TextView) page.findViewById(R.id.tvDeduction)).getText().toString());

        Screens.type(page, R.id.etSalary, "20000");
        page.findViewById(R.id.btnCal).performClick();
        TaxCalRetActivity ret = Screens.next(a, TaxCalRetActivity.class);
        // Shanghai: 10.5% social insurance (2100) and 7% housing fund (1400) of 20000;
        // 20000 - 3500 - 5000 - 1500 = 10000 taxable at 10% less 210.
        assertEquals("2100.00", text(ret, R.id.tvPersonalSheBao));
        assertEquals("1400.00", text(ret, R.id.tvPersonalGjj));
        // Tax is 10000 × 10% − 210 = 790. Take-home pay is 20000 − 2100 − 1400 − 790 = 15710.
        assertEquals("790.00", text(ret, R.id.tvPersonalIncomeTax));
        assertEquals("15710.00", text(ret, R.id.tvHandSalary));
        assertEquals("Employer contributions: 6732.00", text(ret, R.id.tvCompanyJlAmount));
    }

    @Test
    public void bracketsBonusAndRemuneration() {
        TaxCalculatorActivity a = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
        // Beijing, above the base cap: contributions on 35283; 37061.33 taxable at 30% less 4410.
        View page = Screens.page(a, 0);
        Screens.type(page, R.id.etSalary, "50000");
        page.findViewById(R.id.btnCal).performClick();
        // 37061.33 × 30% = 11118.40, and less 4410 that is 6708.40. The taxable amount implies
        // 7938.67 of contributions, which is 22.5% of 35283.
        assertEquals("6708.40", text(Screens.next(a, TaxCalRetActivity.class), R.id.tvPersonalIncomeTax));
        // Nothing taxable below the threshold.
        Screens.type(page, R.id.etSalary, "5000");
        page.findViewById(R.id.btnCal).performClick();
        // After contributions, 5000 falls below the 5000 threshold, so the tax is 0.00 and never
        // negative.
        assertEquals("0.00", text(Screens.next(a, TaxCalRetActivity.class), R.id.tvPersonalIncomeTax));

        // Year-end bonus: 36000 / 12 is in the 3% bracket, one yuan more moves all of it to 10%.
        Screens.tapRow(root(a), R.id.rvTitle, 1);
        View bonus = Screens.page(a, 1);
        // Each case is a bonus, its tax and the take-home. 36000 × 3% = 1080. 36001 × 10% − 210 =
        // 3390.10, leaving 32610.90.
        String[][] cases = {{"36000", "1080.00", "34920.00"}, {"36001", "3390.10", "32610.90"}};
        for (String[] c : cases) {
            Screens.type(bonus, R.id.etBonus, c[0]);
            bonus.findViewById(R.id.btnCal).performClick();
            // Each calculation starts a fresh result screen, and next reads the latest one.
            TaxOtherRetActivity ret = Screens.next(a, TaxOtherRetActivity.class);
            assertEquals(c[0] + ".00", text(ret, R.id.tvSalaryBeforeTax));
            assertEquals(c[1], text(ret, R.id.tvPersonalIncomeTax));
            assertEquals(c[2], text(ret, R.id.tvHandSalary));
        }

        // Remuneration: 800 off up to 4000, 20% off above; 24000 taxable is withheld at 30% less 2000.
        Screens.tapRow(root(a), R.id.rvTitle, 2);
        View pay = Screens.page(a, 2);
        Screens.type(pay, R.id.etIncome, "4000");
        pay.findViewById(R.id.btnCal).performClick();
        // 4000 − 800 = 3200, and 20% of that is 640.
        assertEquals("640.00", text(Screens.next(a, TaxOtherRetActivity.class), R.id.tvPersonalIncomeTax));
        Screens.type(pay, R.id.etIncome, "30000");
        pay.findViewById(R.id.btnCal).performClick();
        // 30000 × 80% = 24000, and 24000 × 30% − 2000 = 5200.
        assertEquals("5200.00", text(Screens.next(a, TaxOtherRetActivity.class), R.id.tvPersonalIncomeTax));
        Screens.type(pay, R.id.etIncome, "");
        pay.findViewById(R.id.btnCal).performClick();
        assertEquals(a.getString(R.string.please_input_value), Screens.toast());
    }

    @Test
    public void customWageRefusesARateOutOfRangeAndReturnsTheEditedTerms() {
        TaxCalculatorActivity a = Robolectric.buildActivity(TaxCalculatorActivity.class).setup().get();
        View page = Screens.page(a, 0);
        page.findViewById(R.id.tvCity).performClick();
        answer(a, SelectCityActivity.class, city -> {
            // Row 0 of the city list opens the custom-wage screen instead of returning a city.
            Screens.tapRow(root(city), R.id.rvCity, 0);
            answer(city, CustomWageActivity.class, wage -> {
                View rates = root(wage).findViewById(R.id.rvRate);
                // tapRow lays the rate list out, so that the view of row 5, the housing fund,
                // exists.
                Screens.tapRow(root(wage), R.id.rvRate, 0);
                android.widget.LinearLayout housing = (android.widget.LinearLayout)
                        ((androidx.recyclerview.widget.RecyclerView) rates).findViewHolderForAdapterPosition(5).itemView;
                ((TextView) housing.getChildAt(1)).setText("150");
                // Each save comes a second after the last one, so the two taps count as separate
                // clicks.
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                wage.findViewById(R.id.ivSave).performClick();
                // The 150% rate is refused: the screen stays open and returns nothing.
                assertFalse(wage.isFinishing());
                ((TextView) housing.getChildAt(1)).setText("5");
                ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
                wage.findViewById(R.id.ivSave).performClick();
                assertTrue(wage.isFinishing());
            });
            // The custom result passes back through the city screen, which finishes too, and on to
            // the tax page.
            assertTrue(city.isFinishing());
        });
        // The city label now shows the custom entry.
        assertEquals("City: 自定义", ((TextView) page.findViewById(R.id.tvCity)).getText().toString());
        Screens.type(page, R.id.etSalary, "10000");
        page.findViewById(R.id.btnCal).performClick();
        // Housing fund at the edited 5% of 10000.
        assertEquals("500.00", text(Screens.next(a, TaxCalRetActivity.class), R.id.tvPersonalGjj));
    }
}
