/*
 * Opens the picture detail screen on a 40x30 red PNG in MyWork and runs its three actions in
 * order. Info shows a popup with the file's name, path and format. Edit starts PhotoEditActivity
 * with the same path. Delete asks in a dialog, then removes the file, toasts and finishes. Delete
 * has to come last because it finishes the screen.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import cylxx.bbxh.kiet.R;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicDetailActivityTest {

    @Test
    public void infoShowsTheFileEditOpensTheEditorDeleteRemovesIt() throws Exception {
        File dir = new File(StorageUtil2.getRootPath(), "MyWork");
        dir.mkdirs();
        File pic = Pics.png(dir, "detail.png", 40, 30, Color.RED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PicDetailActivity.start(host, pic.getPath());
        PicDetailActivity detail = Pics.next(host, PicDetailActivity.class);

        Pics.tap(detail.findViewById(R.id.ivInfo));
        // The popup is tracked by the application's shadow, not by the activity.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View info = popup.getContentView();
        assertEquals("detail.png", ((TextView) info.findViewById(R.id.tvName)).getText().toString());
        assertEquals(pic.getPath(), ((TextView) info.findViewById(R.id.tvLocation)).getText().toString());
        // Lowercased so the check passes whichever case the screen shows.
        assertEquals("png", ((TextView) info.findViewById(R.id.tvFormat)).getText().toString().toLowerCase());
        // Dismissed so the popup is out of the way of the next taps.
        popup.dismiss();

        Pics.tap(detail.findViewById(R.id.ivEdit));
        // Reading the intent removes it from the started list.
        Intent edit = shadowOf(detail).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(pic.getPath(), edit.getStringExtra("path"));

        Pics.tap(detail.findViewById(R.id.ivDelete));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tvConfirm).performClick();
        // Confirm deletes at once: the file is gone before the toast is read.
        assertFalse(pic.exists());
        assertEquals("Deleted", Pics.toast());
        assertTrue(detail.isFinishing());
    }
}
