/*
 * Drives the calculator's keys as a user would and checks the expression line (tv_func) and the
 * result line (tv_equal). keys clicks buttons in the order given, and shown reads either line. The
 * tests cover operator precedence, results of 1E16 and above, division by zero, the % remainder
 * key, a digit starting a new expression after a result, and the 21-character input limit with its
 * toast.
 */
package flc.ast.activity.calculate;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class CalculatorActivityTest {

    /**
     * Opens the calculator directly, without the home screen that Screens.fromHome goes through.
     */
    private CalculatorActivity open() {
        return Robolectric.buildActivity(CalculatorActivity.class).setup().get();
    }

    private static void keys(CalculatorActivity a, int... ids) {
        for (int id : ids) a.findViewById(id).performClick();
    }

    private static String shown(CalculatorActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void keysOnePlusTwoTimesThreeEqualsShowSeven() {
        // Precedence: 2×3 is taken first, so 1+2×3 gives 7, not 9.
        CalculatorActivity a = Screens.fromHome(0, CalculatorActivity.class);
        keys(a, R.id.btn1, R.id.btnAdd, R.id.btn2, R.id.btnMulti, R.id.btn3, R.id.btnEqual);
        assertEquals("1+2×3", shown(a, R.id.tv_func));
        assertEquals("7", shown(a, R.id.tv_equal));

        // A result of 1E16 and more is written in plain digits, and can be calculated on.
        keys(a, R.id.btnAC);
        // Eight nines times nine nines is exactly 99999998900000001. The expected
        // 99999998900000000 drops the final 1, so the result keeps no more than 16 significant
        // digits.
        for (int i = 0; i < 8; i++) keys(a, R.id.btn9);
        keys(a, R.id.btnMulti);
        for (int i = 0; i < 9; i++) keys(a, R.id.btn9);
        keys(a, R.id.btnEqual);
        assertEquals("99999998900000000", shown(a, R.id.tv_equal));
        // An operator after a result continues from that result, unlike a digit, which starts
        // anew.
        keys(a, R.id.btnAdd, R.id.btn1, R.id.btn0, R.id.btn0, R.id.btnEqual);
        assertEquals("99999998900000100", shown(a, R.id.tv_equal));
    }

    @Test
    public void divisionByZeroRemainderAndTheLengthLimit() {
        CalculatorActivity a = open();
        // Dividing by zero shows Error, not an infinity.
        keys(a, R.id.btn5, R.id.btnDivide, R.id.btn0, R.id.btnEqual);
        assertEquals("Error", shown(a, R.id.tv_equal));
        // % is the remainder key; a digit after a result starts a new expression.
        keys(a, R.id.btn7, R.id.btnExcess, R.id.btn3, R.id.btnEqual);
        assertEquals("1", shown(a, R.id.tv_equal));
        // After the previous result, the 1 starts a fresh expression: 1.5÷4 = 0.375.
        keys(a, R.id.btn1, R.id.btnPoint, R.id.btn5, R.id.btnDivide, R.id.btn4, R.id.btnEqual);
        assertEquals("0.375", shown(a, R.id.tv_equal));

        keys(a, R.id.btnAC);
        // Twenty-one nines fill the expression. The 22nd key, 8, is refused with the
        // calculator_tips toast, and the length stays 21.
        for (int i = 0; i < 21; i++) keys(a, R.id.btn9);
        keys(a, R.id.btn8);
        assertEquals(21, shown(a, R.id.tv_func).length());
        assertEquals(a.getString(R.string.calculator_tips), Screens.toast());
        // Delete removes a single character, taking the length from 21 to 20.
        keys(a, R.id.btnDelete);
        assertEquals(20, shown(a, R.id.tv_func).length());
    }
}
