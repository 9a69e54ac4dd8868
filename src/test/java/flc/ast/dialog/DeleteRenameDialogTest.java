/*
 * Checks that the delete and rename dialogs close, stay open and call their listeners as the
 * buttons require. The delete dialog is shown twice on one instance, first cancelled and then
 * confirmed, and its listener must fire only on confirm. The rename dialog must refuse an empty
 * name with a toast, pass a typed name trimmed to its listener without closing, and close on
 * cancel.
 */
package flc.ast.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;

@RunWith(RobolectricTestRunner.class)
public class DeleteRenameDialogTest {

    @Test
    public void deleteDialogCallsBackOnlyOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> calls = new ArrayList<>();
        DeleteDialog dialog = new DeleteDialog(activity);
        dialog.setListener(() -> calls.add("confirm"));
        dialog.show();
        dialog.findViewById(R.id.tvCancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(calls.isEmpty());
        // Showing again after the cancel reuses the same dialog and listener.
        dialog.show();
        dialog.findViewById(R.id.tvConfirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(List.of("confirm"), calls);
    }

    @Test
    public void renameDialogHandsTheTypedNameAndStaysOpenForTheCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> names = new ArrayList<>();
        RenameDialog dialog = new RenameDialog(activity);
        // The caller closes it once the name is taken; on a clash it stays open for another name.
        dialog.setListener(names::add);
        dialog.show();
        dialog.findViewById(R.id.ivConfirm).performClick();
        // Idling lets the toast be posted before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isShowing());
        // The message is read from the toast's own view through android.R.id.message.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Please enter a value", toast.getText().toString());
        ((EditText) dialog.findViewById(R.id.etName)).setText("  song ");
        dialog.findViewById(R.id.ivConfirm).performClick();
        // There is only one entry because the empty confirm earlier never reached the listener,
        // and the name arrives trimmed of spaces.
        assertEquals(List.of("song"), names);
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.ivCancel).performClick();
        assertFalse(dialog.isShowing());
    }
}
