/*
 * Tests the compound-interest calculator and its detail screen. calculate types the amount, rate
 * and duration into the form, and choose opens a drop-down and taps one of its rows. The detail
 * screen is built from the intent the calculator starts when its link is tapped. The cases are
 * yearly compounding with one detail row per year, the principal mode with a year-and-months
 * period, out-of-range and empty inputs, and a detail screen opened with no result.
 */
package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class CiCalActivityTest {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the menu view, then the item at position of the list that drops down from it. */
    private static void choose(CiCalActivity a, int menuId, int position) {
        a.findViewById(menuId).performClick();
        // The drop-down is the latest popup recorded by the application's shadow. Its content is a
        // LinearLayout whose children are the rows, and a pick must close it.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) popup.getContentView()).getChildAt(position).performClick();
        assertTrue(!popup.isShowing());
    }

    private static CiCalActivity calculate(String amount, String rate, String duration) {
        // Opens the calculator directly, without going through the home screen.
        return calculate(Robolectric.buildActivity(CiCalActivity.class).setup().get(), amount, rate, duration);
    }

    private static CiCalActivity calculate(CiCalActivity a, String amount, String rate, String duration) {
        Screens.type(a.findViewById(android.R.id.content), R.id.etAmount, amount);
        Screens.type(a.findViewById(android.R.id.content), R.id.etRate, rate);
        Screens.type(a.findViewById(android.R.id.content), R.id.etDuration, duration);
        return a;
    }

    @Test
    public void compoundInterestAndItsDetailRows() throws Exception {
        // No choose call comes first, so the default project and the year unit apply; the detail
        // text confirms yearly compounding.
        CiCalActivity a = calculate(Screens.fromHome(4, CiCalActivity.class), "10000", "5", "3");
        a.findViewById(R.id.btnCal).performClick();
        // 10000 × 1.05³
        assertEquals("11576.25 yuan", text(a.getWindow().getDecorView(), R.id.tvResult));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tvLookDetail).getVisibility());
        a.findViewById(R.id.tvLookDetail).performClick();
        CiDetailActivity detail = Screens.next(a, CiDetailActivity.class);
        View root = detail.findViewById(android.R.id.content);
        assertEquals("11576.25", text(root, R.id.tvCount));
        assertTrue(text(root, R.id.tvRetText).startsWith("Principal 10000.00 yuan，Annual rate 5.00%，invested for 3 years\n，Compounded yearly"));
        RecyclerView rv = root.findViewById(R.id.rvDetail);
        // Three years give three rows.
        assertEquals(3, rv.getAdapter().getItemCount());
        // tapRow lays the list out, so that the view of row 2 exists when it is read below.
        Screens.tapRow(root, R.id.rvDetail, 2);
        View last = rv.findViewHolderForAdapterPosition(2).itemView;
        // Year 3: the principal is 10000 × 1.05² = 11025.00, the interest is 5% of it (551.25),
        // the interest so far is 1576.25 and the total is 11576.25.
        assertEquals("11025.00", text(last, R.id.tvPrincipal));
        assertEquals("551.25", text(last, R.id.tvRate));
        assertEquals("1576.25", text(last, R.id.tvSumRate));
        assertEquals("11576.25", text(last, R.id.tvPrincipalAndRate));

        // Restored after the system killed the process, the screen has no result to show and closes.
        java.lang.reflect.Field handedOver = CiDetailActivity.class.getDeclaredField("sCiDetailRet");
        handedOver.setAccessible(true);
        handedOver.set(null, null);
        assertTrue(Robolectric.buildActivity(CiDetailActivity.class).setup().get().isFinishing());
    }

    @Test
    public void principalModeMixedPeriodsAndRefusedInputs() {
        CiCalActivity a = calculate("11000", "10", "18");
        // Row 1 of the project drop-down picks the principal mode, named by cal_ci_flxz_fsbj. Row
        // 1 of the unit drop-down makes the 18 a count of months.
        choose(a, R.id.tvCiProject, 1);
        choose(a, R.id.tvDurationUnit, 1);
        assertEquals(a.getString(R.string.cal_ci_flxz_fsbj), text(a.findViewById(android.R.id.content), R.id.tvCiProject));
        a.findViewById(R.id.btnCal).performClick();
        // One year at 10%, then six months at 10%/12 each: 11000 / (1.1 × (1 + 0.1/12)^6).
        assertEquals(String.format("%.2f", 11000 / (1.1 * Math.pow(1 + 0.1 / 12, 6))) + " yuan",
                text(a.findViewById(android.R.id.content), R.id.tvResult));
        a.findViewById(R.id.tvLookDetail).performClick();
        CiDetailActivity detail = Screens.next(a, CiDetailActivity.class);
        // Eighteen months give seven rows: one for the whole year and one for each of the six
        // months.
        assertEquals(7, ((RecyclerView) detail.findViewById(R.id.rvDetail)).getAdapter().getItemCount());
        // In this mode, the terms text ends with the cal_ci_ret_err_tip string.
        assertTrue(text(detail.findViewById(android.R.id.content), R.id.tvRetText).endsWith(a.getString(R.string.cal_ci_ret_err_tip)));

        // A rate of 150% is over the 100% limit, so the calculation gives a toast and the detail
        // link stays hidden.
        CiCalActivity refused = calculate("10000", "150", "3");
        refused.findViewById(R.id.btnCal).performClick();
        assertEquals("The rate must be greater than 0 and at most 100%", Screens.toast());
        assertEquals(View.GONE, refused.findViewById(R.id.tvLookDetail).getVisibility());
        // An empty amount and a lone point are both refused with please_input_value, and the focus
        // goes back to the amount field.
        Screens.type(refused.findViewById(android.R.id.content), R.id.etAmount, "");
        refused.findViewById(R.id.btnCal).performClick();
        assertEquals(refused.getString(R.string.please_input_value), Screens.toast());
        Screens.type(refused.findViewById(android.R.id.content), R.id.etAmount, ".");
        refused.findViewById(R.id.btnCal).performClick();
        assertEquals(refused.getString(R.string.please_input_value), Screens.toast());
        assertTrue(refused.findViewById(R.id.etAmount).isFocused());
    }
}
