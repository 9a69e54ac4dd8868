package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;
import language.LanguageManager;
import stark.common.other.LanCode;

/** J6: voice translation, its language choice and the unavailable speech service. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTransferActivityTest {

    @Test
    public void choosesBothLanguagesThenReportsThatSpeechWasNotRecognized() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTransferActivity screen = ToolTests.open(new HomeNav().tapFunc(5), VoiceTransferActivity.class);
        TextView src = screen.findViewById(R.id.tvSrcLan);
        TextView target = screen.findViewById(R.id.tvTargetLan);
        assertEquals("Chinese", src.getText().toString());
        assertEquals("English", target.getText().toString());

        // A target pick is saved and heads the target list from then on.
        target.performClick();
        pick(R.id.rvSecond, "Japanese");
        assertEquals("Japanese", target.getText().toString());
        assertEquals(LanCode.JA, LanguageManager.getTargetLanguages().get(0));

        // The source list marks the current source language.
        src.performClick();
        RecyclerView rvFirst = ShadowDialog.getLatestDialog().findViewById(R.id.rvFirst);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(rvFirst, "Chinese").findViewById(R.id.ivSelector).getVisibility());
        assertEquals(View.INVISIBLE, row(rvFirst, "French").findViewById(R.id.ivSelector).getVisibility());
        pick(R.id.rvFirst, "French");
        assertEquals("French", src.getText().toString());
        assertEquals("Japanese", target.getText().toString());

        screen.findViewById(R.id.ivRecord).performClick();
        screen.findViewById(R.id.ivRecord).performClick();
        ToolTests.waitFor(() -> "Speech could not be recognized".equals(ToolTests.latestToast()));
    }

    private static void pick(int listId, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(listId);
        ShadowLooper.idleMainLooper();
        row(rv, name).performClick();
        assertFalse(dialog.isShowing());
    }

    private static View row(RecyclerView rv, String name) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            View child = rv.getChildAt(i);
            if (name.equals(((TextView) child.findViewById(R.id.tvName)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
