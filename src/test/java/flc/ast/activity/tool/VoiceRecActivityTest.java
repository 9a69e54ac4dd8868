/*
 * Drives the voice recognition screen through Home's entry 0 with the microphone permission
 * granted. The first tap on the record button starts recording; the second stops it and starts
 * recognition. Speech is written into the recording file with espeak-ng between the two taps, and
 * without that step the file holds nothing to recognise.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.ProgressDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;

/** Voice recognition records, then shows the English words that pocketsphinx hears. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecActivityTest {

    private VoiceRecActivity open() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        return ToolTests.open(new HomeNav().tapFunc(0), VoiceRecActivity.class);
    }

    @Test
    public void recordsAndShowsTheWordsSpoken() throws Exception {
        VoiceRecActivity screen = open();
        TextView tips = screen.findViewById(R.id.tvTips);

        screen.findViewById(R.id.ivRecord).performClick();
        assertEquals("Listening… tap to stop", tips.getText().toString());
        // Speech is written only after the first tap, once recording has started and the
        // recorder's file path is set.
        ToolTests.speak(screen, "where is the hospital");
        screen.findViewById(R.id.ivRecord).performClick();
        assertEquals("Tap to speak", tips.getText().toString());

        // A ProgressDialog must appear while recognition runs and be closed once the result is in.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        TextView result = screen.findViewById(R.id.tvResult);
        ToolTests.waitFor(() -> result.getText().length() > 0);
        // The middle word matches any word, since the recognizer may hear "the" as another short
        // word.
        assertTrue(result.getText().toString(), result.getText().toString().matches("where is \\w+ hospital"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRecordingThatCannotBeReadIsReported() throws Exception {
        VoiceRecActivity screen = open();
        // Nothing is spoken into the file, so there is no recording to read.
        screen.findViewById(R.id.ivRecord).performClick();
        screen.findViewById(R.id.ivRecord).performClick();
        ToolTests.waitFor(() -> "Speech could not be recognized".equals(ToolTests.latestToast()));
        // After a failed read the result field stays empty.
        assertEquals("", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
    }
}
