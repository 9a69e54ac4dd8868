/*
 * Tests the format screen. A 1-second WAV picked from home entry 9 reports wav as its format, and
 * FLAC is chosen from the popup that the target field opens. The saved file is checked with ffmpeg
 * for its format and length.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;

import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;
import flc.ast.view.TrackView;

@RunWith(RobolectricTestRunner.class)
public class AudioFormatActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void convertsToTheFormatChosenInThePopupAndPreviewsTheConvertedFile() throws Exception {
        AudioKit.wav("tone.wav", 1, true);
        SelectAudioActivity select = AudioKit.fromHome(9);
        AudioKit.pick(select, 0);
        AudioFormatActivity format = AudioKit.editor(select, AudioFormatActivity.class);
        TrackView track = format.findViewById(R.id.trackView);
        // The length is read in the background: 1000 ms for the 1-second file.
        AudioKit.await(() -> track.getDuration() == 1000);
        assertEquals("Original format: wav", ((TextView) format.findViewById(R.id.tvOriginFormat)).getText().toString());

        TextView target = format.findViewById(R.id.tvTargetFormat);
        AudioKit.tap(target);
        // The test holds no reference to the popup, so Robolectric's latest popup window is taken
        // as the one the tap opened.
        PopupWindow popup = org.robolectric.Shadows.shadowOf(format.getApplication()).getLatestPopupWindow();
        AudioKit.tap(popup.getContentView().findViewById(R.id.tvFlac));
        assertEquals(false, popup.isShowing());
        assertEquals("Target format: .flac", target.getText().toString());

        AudioKit.tap(format.findViewById(R.id.ivSave));
        String saved = AudioKit.previewed(format).getStringExtra("path");
        // Only the extension changes: tone.wav becomes tone.flac.
        assertEquals(AudioKit.work("tone.flac"), saved);
        assertEquals("flac", AudioKit.format(saved));
        assertEquals(1.0, AudioKit.seconds(saved), 0.05);
    }
}
