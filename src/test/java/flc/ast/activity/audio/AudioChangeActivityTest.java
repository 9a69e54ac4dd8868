/*
 * Tests the voice change screen. A picked WAV goes straight in under its own name, while an MP3
 * opened directly is first turned into a WAV that becomes the original. The test waits for the
 * processed voice path before tapping save.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioChangeActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void savesAWavInputWithTheFastVoice() throws Exception {
        AudioKit.wav("tone.wav", 3, true);
        // Entry 10 of home's create row is voice change; its picker lists the one WAV just made.
        SelectAudioActivity select = AudioKit.fromHome(10);
        AudioKit.pick(select, 0);
        AudioChangeActivity change = AudioKit.editor(select, AudioChangeActivity.class);
        // A wav input needs no conversion: it is the original as it is.
        assertEquals("tone.wav", ((TextView) change.findViewById(R.id.tvName)).getText().toString());

        RecyclerView presets = change.findViewById(R.id.rvAudio);
        // Measuring and laying out the list makes it bind its rows, so that row 5 has a view
        // holder to tap.
        presets.measure(View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.AT_MOST));
        presets.layout(0, 0, 4000, presets.getMeasuredHeight());
        AudioKit.tap(presets.findViewHolderForAdapterPosition(5).itemView);
        // Row 5 is the x1.5 preset: a 3-second input sped up 1.5 times gives the 2.0 seconds
        // checked after saving.
        assertEquals("x1.5", ((TextView) change.findViewById(R.id.tvSpeedValue)).getText().toString());
        // The preset's output is made in the background, so the test waits for mVocalSoundPath
        // before saving.
        AudioKit.await(() -> change.mVocalSoundPath != null);

        AudioKit.tap(change.findViewById(R.id.ivSave));
        String saved = AudioKit.previewed(change).getStringExtra("path");
        assertEquals(AudioKit.work("tone.wav"), saved);
        assertEquals(2.0, AudioKit.seconds(saved), 0.05);
    }

    @Test
    public void turnsAnMp3InputIntoAWavFirst() throws Exception {
        String wav = AudioKit.wav("tone.wav", 1, true);
        String mp3 = wav.replace(".wav", ".mp3");
        // EpEditor makes the MP3 input on its own thread, which is joined before the screen opens.
        Thread maker = new Thread(() -> EpEditor.audioFormatConvert(wav, mp3, new OnEditorListener() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }

            @Override
            public void onProgress(float progress) {
            }
        }));
        maker.start();
        maker.join();
        Intent start = new Intent(AudioKit.app(), AudioChangeActivity.class).putExtra("path", mp3);
        AudioChangeActivity change = AudioKit.open(start, AudioChangeActivity.class);
        TextView name = change.findViewById(R.id.tvName);
        // The conversion ends after the screen is set up, so the name field is polled until it
        // shows a .wav file.
        AudioKit.await(() -> name.getText().toString().endsWith(".wav"));
        assertEquals(name.getText().toString(), new File(change.mOriginalPath).getName());
        assertEquals("wav", AudioKit.format(change.mOriginalPath));
    }
}
