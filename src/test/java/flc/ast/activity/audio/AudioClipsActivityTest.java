/*
 * Tests the clip screen on a 3-second WAV. Save and the end button are refused on the untouched
 * full range, and one tap on the start button moves the start to one second. The 2-second cut is
 * then saved under a free name in MyWork and shown in the preview.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;
import flc.ast.view.TrackView;

@RunWith(RobolectricTestRunner.class)
public class AudioClipsActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void cutsFromOneSecondToTheEndUnderAFreeNameAndPreviewsIt() throws Exception {
        AudioKit.wav("tone.wav", 3, true);
        // A work of that name is already there, so the cut takes the next free name.
        new File(AudioKit.work("")).mkdirs();
        new File(AudioKit.work("tone.wav")).createNewFile();
        SelectAudioActivity select = AudioKit.fromHome(8);
        AudioKit.pick(select, 0);
        AudioClipsActivity clips = AudioKit.editor(select, AudioClipsActivity.class);
        TrackView track = clips.findViewById(R.id.trackView);
        // The track view gets the length asynchronously: 3000 ms for the 3-second file.
        AudioKit.await(() -> track.getDuration() == 3000);
        assertEquals("00:03", ((TextView) clips.findViewById(R.id.tvEndTime)).getText().toString());

        AudioKit.tap(clips.findViewById(R.id.ivSave));
        assertEquals(clips.getString(R.string.ae_set_crop_range), AudioKit.toast());
        // The end already sits at the track's end, so pushing it further gives the max hint.
        AudioKit.tap(clips.findViewById(R.id.ivEAdd));
        assertEquals(clips.getString(R.string.max_hint), AudioKit.toast());

        // One tap moves the start by 1000 ms, leaving 3000 - 1000 = 2000 ms, which shows as 00:02.
        AudioKit.tap(clips.findViewById(R.id.ivSAdd));
        assertEquals(1000, track.getStartTime());
        assertEquals("00:02", ((TextView) clips.findViewById(R.id.tvRangeTime)).getText().toString());
        AudioKit.tap(clips.findViewById(R.id.ivSave));
        Intent preview = AudioKit.previewed(clips);
        String saved = preview.getStringExtra("path");
        assertEquals(AudioKit.work("tone(1).wav"), saved);
        assertEquals(2.0, AudioKit.seconds(saved), 0.05);

        // The preview opened from the save intent titles itself with the saved file's name.
        AudioPreviewActivity player = AudioKit.open(preview, AudioPreviewActivity.class);
        assertEquals("tone(1).wav", ((TextView) player.findViewById(R.id.tvTitle)).getText().toString());
    }
}
