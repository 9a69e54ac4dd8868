/*
 * Tests the merge screen. It checks the refusals with a single track, a join of a 1-second tone
 * with a 2-second silence, a cap of six tracks, and a failure when an added file is not audio.
 * Tracks are added through the picker for a result, or by handing the screen result intents
 * directly.
 */
package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.SelectAudioActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioMergeActivityTest {

    @Before
    public void setUp() {
        AudioKit.setUpDevice();
    }

    @Test
    public void joinsAnAddedTrackAfterThePickedOneAndPreviewsIt() throws Exception {
        AudioKit.wav("tone.wav", 1, true);
        AudioKit.wav("quiet.wav", 2, false);
        SelectAudioActivity select = AudioKit.fromHome(7);
        AudioKit.pick(select, 0);
        AudioMergeActivity merge = AudioKit.editor(select, AudioMergeActivity.class);
        // With only the picked track, save asks for another file and play asks for at least two.
        AudioKit.tap(merge.findViewById(R.id.ivSave));
        assertEquals(merge.getString(R.string.please_add_audio_file_hint), AudioKit.toast());
        AudioKit.tap(merge.findViewById(R.id.ivPlay));
        assertEquals(merge.getString(R.string.least_two_tips), AudioKit.toast());

        // Adds row 1 through a picker of type 6; 1 and 2 seconds join to the 3.0 seconds checked
        // below.
        AudioKit.add(merge, 6, 1);
        AudioKit.tap(merge.findViewById(R.id.ivSave));
        String saved = AudioKit.previewed(merge).getStringExtra("path");
        // The merged file takes the first track's name in MyWork.
        assertEquals(AudioKit.work("tone.wav"), saved);
        assertEquals(3.0, AudioKit.seconds(saved), 0.05);
        assertEquals(true, merge.isFinishing());
    }

    @Test
    public void takesAtMostSixTracks() throws Exception {
        String path = AudioKit.wav("tone.wav", 0.2, true);
        Intent start = new Intent(AudioKit.app(), AudioMergeActivity.class).putExtra("path", path);
        AudioMergeActivity merge = AudioKit.open(start, AudioMergeActivity.class);
        // One track from the start intent plus six results would make seven; the list stays at six
        // and the max toast shows.
        for (int i = 0; i < 6; i++) {
            Intent request = AudioKit.requestAdd(merge, 6);
            shadowOf(merge).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", path));
        }
        assertEquals(6, ((android.widget.ListView) merge.findViewById(R.id.lv_audio)).getAdapter().getCount());
        assertEquals(merge.getString(R.string.max_merge_6_text), AudioKit.toast());
    }

    @Test
    public void aFailedMergeClosesItsProgressAndSaysSo() throws Exception {
        AudioMergeActivity merge = AudioKit.saveWithABrokenTrack(7, 6, AudioMergeActivity.class);
        // The progress dialog closing marks the end of the failed run, after which the failure
        // toast is read.
        AudioKit.await(() -> !merge.mProgressDialog.isShowing());
        assertEquals(merge.getString(R.string.handle_failure), AudioKit.toast());
    }
}
