/*
 * Drives the voice translation screen in one Robolectric run: it opens the screen from the home
 * navigation, records with and without spoken words, and changes both languages through the picker
 * dialog. The helpers share no state. record taps ivRecord twice, with optional speech in between.
 * pick finds a row in the latest dialog and requires that dialog to close. row scrolls a list
 * until the named row is laid out. Outcomes are checked by waiting on a toast or on the
 * translation text rather than right after the taps.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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

/** Voice translation, its language choice, English speech into Spanish, and pairs without data. */
@RunWith(RobolectricTestRunner.class)
public class VoiceTransferActivityTest {

    @Test
    public void choosesBothLanguagesThenTranslatesEnglishSpeechIntoSpanish() throws Exception {
        // RECORD_AUDIO is granted on the application before the screen opens, so recording runs
        // with the permission already held.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceTransferActivity screen = ToolTests.open(new HomeNav().tapFunc(5), VoiceTransferActivity.class);
        TextView src = screen.findViewById(R.id.tvSrcLan);
        TextView target = screen.findViewById(R.id.tvTargetLan);
        TextView result = screen.findViewById(R.id.tvResult);
        TextView trans = screen.findViewById(R.id.tvTrans);
        // The screen opens with Chinese as source and English as target, and the first recording
        // below relies on that Chinese source.
        assertEquals("Chinese", src.getText().toString());
        assertEquals("English", target.getText().toString());

        // Chinese speech has no model here.
        record(screen, null);
        ToolTests.waitFor(() -> "Speech could not be recognized".equals(ToolTests.latestToast()));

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
        pick(R.id.rvFirst, "English");
        assertEquals("English", src.getText().toString());
        // Changing the source leaves the Japanese target that was picked earlier in place.
        assertEquals("Japanese", target.getText().toString());

        // English to Japanese: the words are heard, but the pair has no data here.
        record(screen, "where is the hospital");
        ToolTests.waitFor(() -> "Translation failed".equals(ToolTests.latestToast()));
        // The regex lets any one word stand between "is" and "hospital", so the check holds
        // whatever word comes back there. The actual text is passed as the failure message.
        assertTrue(result.getText().toString(), result.getText().toString().matches("where is \\w+ hospital"));

        target.performClick();
        pick(R.id.rvSecond, "Spanish");
        record(screen, "where is the hospital");
        ToolTests.waitFor(() -> trans.getText().length() > 0);
        // Java's \w matches only ASCII letters, digits and underscore by default, so the middle
        // word must be plain, while the accented "Dónde" is matched literally.
        assertTrue(trans.getText().toString(), trans.getText().toString().matches("Dónde es \\w+ hospital"));
    }

    /** Taps record, speaks the words (none: silence), and taps again. */
    private static void record(VoiceTransferActivity screen, String words) throws Exception {
        screen.findViewById(R.id.ivRecord).performClick();
        if (words != null) {
            ToolTests.speak(screen, words);
        }
        // The same button is tapped again to stop, so each call leaves the screen not recording.
        screen.findViewById(R.id.ivRecord).performClick();
    }

    /**
     * Clicks the named row in list listId of the most recent dialog, then requires that dialog to
     * be closed, so a pick that leaves it open fails here.
     */
    private static void pick(int listId, String name) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView rv = dialog.findViewById(listId);
        // Idling the main looper runs pending posted work, so the dialog's rows are attached
        // before row searches them.
        ShadowLooper.idleMainLooper();
        row(rv, name).performClick();
        assertFalse(dialog.isShowing());
    }

    /** The row of the language, scrolling the list down until it is laid out. */
    private static View row(RecyclerView rv, String name) {
        // There are at most ten rounds, each checking the attached children by their tvName text
        // and then scrolling by half the list height. With a height of 1000 that is 500 pixels a
        // round, and with height 0 the scroll moves nothing, so only the first children are ever
        // searched.
        for (int scrolls = 0; scrolls < 10; scrolls++) {
            for (int i = 0; i < rv.getChildCount(); i++) {
                View child = rv.getChildAt(i);
                if (name.equals(((TextView) child.findViewById(R.id.tvName)).getText().toString())) {
                    return child;
                }
            }
            rv.scrollBy(0, rv.getHeight() / 2);
        }
        // Failing with the language name shows which row was never found.
        throw new AssertionError("no row " + name);
    }
}
