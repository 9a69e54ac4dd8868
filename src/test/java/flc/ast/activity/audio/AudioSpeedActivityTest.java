/*
 * Checks under Robolectric that the speed editor, reached from the home screen through the audio
 * picker, raises the speed in 0.1 steps up to x2.0 and saves a file half as long. AudioKit
 * prepares the device before the test and writes a tone that the track view later reports as 2000
 * ms long. The test picks that tone, waits for it to load, presses plus until the top, then saves.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;
import flc.ast.view.TrackView;

@RunWith(RobolectricTestRunner.class)
public class AudioSpeedActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void savesAtTwiceTheSpeedInHalfTheLength() throws Exception {
        AudioKit.wav("tone.wav", 2, true);
        SelectAudioActivity select = AudioKit.fromHome(6);
        AudioKit.pick(select, 0);
        AudioSpeedActivity speed = AudioKit.editor(select, AudioSpeedActivity.class);
        TrackView track = speed.findViewById(R.id.trackView);
        // The keys are pressed only after the track reports the tone's 2000 ms, so the speed
        // changes act on a loaded file.
        AudioKit.await(() -> track.getDuration() == 2000);
        TextView value = speed.findViewById(R.id.tvSpeedValue);
        assertEquals("x1.0", value.getText().toString());
        // Eleven steps of 0.1 stop at the top, 2.0.
        for (int i = 0; i < 11; i++) {
            AudioKit.tap(speed.findViewById(R.id.ivPlus1));
        }
        assertEquals("x2.0", value.getText().toString());
        // The seek bar follows the keys, and at x2.0 its progress is 15.
        assertEquals(15, ((android.widget.SeekBar) speed.findViewById(R.id.sbSpeed)).getProgress());
        AudioKit.tap(speed.findViewById(R.id.ivSave));
        String saved = AudioKit.previewed(speed).getStringExtra("path");
        // The preview is handed the path that AudioKit.work gives for the tone, not a new file
        // name.
        assertEquals(AudioKit.work("tone.wav"), saved);
        // At twice the speed, the 2 s tone lasts 1 s, within 0.05 s.
        assertEquals(1.0, AudioKit.seconds(saved), 0.05);
    }
}
