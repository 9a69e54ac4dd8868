/*
 * Checks two dialogs on a bare activity. ProgressDialog shows the title field set before show, and
 * its sbProgress bar holds a progress value. TransferDialog's send and receive buttons each call
 * their own listener method, and a send click closes the dialog.
 */
package flc.ast.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class DialogTest {

    @Test
    public void progressDialogShowsItsTitleAndMovesItsBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ProgressDialog dialog = new ProgressDialog(activity);
        // The title is assigned before show, and the test reads it back from tvTitle afterwards.
        dialog.title = "Converting";
        dialog.show();
        assertTrue(dialog.isShowing());
        assertEquals("Converting", ((TextView) dialog.findViewById(R.id.tvTitle)).getText().toString());
        // sbProgress is reached as a field of the dialog and keeps the value set on it.
        dialog.sbProgress.setProgress(40);
        assertEquals(40, dialog.sbProgress.getProgress());
    }

    @Test
    public void transferDialogButtonsCloseItAndReportTheirChoice() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        TransferDialog dialog = new TransferDialog(activity);
        dialog.setListener(new TransferDialog.TransferActionListener() {
            @Override
            public void onChooseFile() {
                calls.add("send");
            }

            @Override
            public void onEnterScan() {
                calls.add("scan");
            }
        });
        dialog.show();
        dialog.findViewById(R.id.ivSend).performClick();
        assertFalse(dialog.isShowing());
        // The dialog is reopened after ivSend closed it, so ivReceiver is clicked on a showing
        // dialog. The call list shows each callback ran once, in click order.
        dialog.show();
        dialog.findViewById(R.id.ivReceiver).performClick();
        assertEquals(List.of("send", "scan"), calls);
    }
}
