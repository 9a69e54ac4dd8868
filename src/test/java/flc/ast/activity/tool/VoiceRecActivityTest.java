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

/** J1: voice recognition records, then shows what the unavailable speech service answers. */
@RunWith(RobolectricTestRunner.class)
public class VoiceRecActivityTest {

    @Test
    public void recordsAndReportsThatSpeechWasNotRecognized() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        VoiceRecActivity screen = ToolTests.open(new HomeNav().tapFunc(0), VoiceRecActivity.class);
        TextView tips = screen.findViewById(R.id.tvTips);

        screen.findViewById(R.id.ivRecord).performClick();
        assertEquals("Listening… tap to stop", tips.getText().toString());
        screen.findViewById(R.id.ivRecord).performClick();
        assertEquals("Tap to speak", tips.getText().toString());

        // The recording went to the speech service, which answers unavailable.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        ToolTests.waitFor(() -> "Speech could not be recognized".equals(ToolTests.latestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) screen.findViewById(R.id.tvResult)).getText().toString());
    }
}
