/*
 * Robolectric test of the audio screen reached from Home's classify entry 3. One 4096-byte wav
 * file is registered in the fake media store as kind "audio". The test waits for exactly one row
 * and checks that its popup shows the name "song.wav" and the format "wav". Tapping the row must
 * then start VideoDetailActivity with the file's path in the "path" extra.
 */
package flc.ast.activity.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.activity.VideoDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class AudioManagerActivityTest {

    private File song;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        song = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Music"), "song.wav");
        Files.write(song.toPath(), new byte[4096]);
        // Duration 0. The row gets id 1 because reset has just emptied ROWS.
        FileScreens.add("audio", song, "audio/wav", 0);
    }

    /** Home's files tab: audio, with the audio permission granted. */
    private static AudioManagerActivity open() {
        // The permission is granted before the activity is created, so it is already in place when
        // the screen loads.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        return HomeNav.open(AudioManagerActivity.class, new HomeNav().tapClassify(3));
    }

    @Test
    public void audioIsListedDescribedAndOpenedInThePlayer() {
        AudioManagerActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvList);
        // Loading is asynchronous; the looper runs until the single row arrives.
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 1);
        FileScreens.tapRow(rv, 0, R.id.ivMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("song.wav", ((TextView) popup.getContentView().findViewById(R.id.tvName)).getText().toString());
        assertEquals("wav", ((TextView) popup.getContentView().findViewById(R.id.tvFormat)).getText().toString());
        popup.dismiss();
        // Child id 0 taps the whole row instead of a child view.
        FileScreens.tapRow(rv, 0, 0);
        Intent player = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(song.getPath(), player.getStringExtra("path"));
    }
}
