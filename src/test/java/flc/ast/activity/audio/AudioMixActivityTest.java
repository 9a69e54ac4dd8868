/*
 * Tests the mix screen. An added 1-second tone is mixed over a picked 2-second silence and saved.
 * A track that is not audio ends in a failure toast once the progress dialog closes.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioMixActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void mixesAnAddedToneOverThePickedSilenceAndPreviewsIt() throws Exception {
        AudioKit.wav("quiet.wav", 2, false);
        AudioKit.wav("tone.wav", 1, true);
        SelectAudioActivity select = AudioKit.fromHome(11);
        AudioKit.pick(select, 0);
        AudioMixActivity mix = AudioKit.editor(select, AudioMixActivity.class);
        // Saving with only the one picked track asks for another file.
        AudioKit.tap(mix.findViewById(R.id.ivSave));
        assertEquals(mix.getString(R.string.please_add_audio_file_hint), AudioKit.toast());

        AudioKit.add(mix, 3, 1);
        AudioKit.tap(mix.findViewById(R.id.ivSave));
        String saved = AudioKit.previewed(mix).getStringExtra("path");
        // The silence sets the length and the tone sounds in its first second.
        assertEquals(AudioKit.work("quiet.wav"), saved);
        assertEquals(2.0, AudioKit.seconds(saved), 0.05);
        // The silent input has no sample above 0, so a peak over 1000 in the first second can only
        // come from the tone, written at amplitude 8000.
        assertTrue(AudioKit.peakOfFirstSecond(saved) > 1000);
    }

    @Test
    public void aFailedMixClosesItsProgressAndSaysSo() throws Exception {
        AudioMixActivity mix = AudioKit.saveWithABrokenTrack(11, 3, AudioMixActivity.class);
        AudioKit.await(() -> !mix.mProgressDialog.isShowing());
        assertEquals(mix.getString(R.string.handle_failure), AudioKit.toast());
    }
}
