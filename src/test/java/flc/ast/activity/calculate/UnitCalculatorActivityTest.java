/*
 * Tests the unit converter. Typing into a page's value field fills llResult with one text row per
 * unit, and results reads those rows in order. The test converts 1 km on the length page, switches
 * the source unit to feet, then moves to the temperature tab.
 */
package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class UnitCalculatorActivityTest {

    private static List<String> results(View page) {
        LinearLayout rows = page.findViewById(R.id.llResult);
        List<String> list = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            list.add(((TextView) rows.getChildAt(i)).getText().toString());
        }
        return list;
    }

    @Test
    public void oneKilometreInMetresAndBoilingWaterInFahrenheit() {
        UnitCalculatorActivity a = Screens.fromHome(3, UnitCalculatorActivity.class);
        View length = Screens.page(a, 0);
        Screens.type(length, R.id.etValue, "1");
        // Row 0 echoes the source unit, row 1 is metres and row 7 is miles.
        assertEquals("1 km", results(length).get(0));
        assertEquals("1000 m", results(length).get(1));
        assertEquals("0.6213711922 mi", results(length).get(7));
        // From feet instead: 1 ft is 0.3048 m.
        Screens.tapRow(length, R.id.rvUnit, 10);
        assertEquals("0.3048 m", results(length).get(1));

        Screens.tapRow(a.findViewById(android.R.id.content), R.id.rvUnitTab, 4);
        assertEquals("Temperature", ((TextView) a.findViewById(R.id.tvUnitTitle)).getText().toString());
        View temperature = Screens.page(a, 4);
        Screens.type(temperature, R.id.etValue, "100");
        assertEquals(List.of("100 °C", "212 °F", "373.15 K"), results(temperature));
        // A lone minus sign is not a number, so it leaves no result rows.
        Screens.type(temperature, R.id.etValue, "-");
        assertEquals(0, results(temperature).size());
    }
}
