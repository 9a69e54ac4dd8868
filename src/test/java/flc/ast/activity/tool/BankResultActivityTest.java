/*
 * Walks Home's entry 4 on a camera shot drawn from lines of text. The result screen must show the
 * card number and the bank name, and its copy button must put the number on the clipboard. A shot
 * with no card number must end in a toast, with no screen opened.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;

/** The tools tab's bank-card entry, from the camera shot to the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BankResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsTheCardNumberShowsItAndCopiesIt() throws Exception {
        // The number is drawn with spaces between its groups, as printed on a card; the screen
        // must show it with the spaces removed.
        HomeNav nav = ToolTests.home(tmp.getRoot(), "EXAMPLE BANK", "6222 0212 3456 7890 128", "VALID THRU 12/30");
        BankResultActivity screen = ToolTests.open(ToolTests.tapFunc(nav, 4, null), BankResultActivity.class);
        assertEquals("6222021234567890128", ((TextView) screen.findViewById(R.id.tvCardNumber)).getText().toString());
        assertEquals("EXAMPLE BANK", ((TextView) screen.findViewById(R.id.tvBankName)).getText().toString());

        screen.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("6222021234567890128", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The toast is polled for instead of read at once, since it may arrive after the click
        // returns.
        ToolTests.waitFor(() -> "Copied".equals(ToolTests.latestToast()));
    }

    @Test
    public void aPictureWithoutACardNumberAnswersNoCard() throws Exception {
        HomeNav nav = ToolTests.home(tmp.getRoot(), "EXAMPLE BANK");
        // Null back means no screen was started and the expected toast text was shown.
        assertNull(ToolTests.tapFunc(nav, 4, "Nothing was recognized"));
    }
}
