/*
 * Robolectric tests for the video format screen that ChooseAlbum opens with a picked video. With a
 * real clip, the screen offers eight formats; row 3 is picked and saved. The test expects the
 * screen to finish and VideoPreviewActivity to open a .mkv in ChangeRecord with video and audio
 * streams. A file ffmpeg cannot read shows a failure toast and the screen stays open. A missing
 * path shows a toast and finishes at once.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.VideoPreviewActivity;
import flc.ast.activity.VideoTests;
import flc.ast.activity.file.FileScreens;

@RunWith(RobolectricTestRunner.class)
public class VideoFormatActivityTest {

    private File dir;

    @Before
    public void setUp() {
        FileScreens.reset();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Movies");
    }

    /** As ChooseAlbum's mode 14 opens it with the picked video. */
    private static VideoFormatActivity open(String path) {
        // start only queues the intent, which is then popped and used to build the activity.
        VideoFormatActivity.start(RuntimeEnvironment.getApplication(), path);
        return Robolectric.buildActivity(VideoFormatActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    @Test
    public void theVideoIsConvertedIntoChangeRecordAndPreviewed() throws Exception {
        VideoFormatActivity a = open(VideoTests.makeVideo(new File(dir, "clip.mp4"), true));
        RecyclerView rv = a.findViewById(R.id.rvFormat);
        assertEquals(8, rv.getAdapter().getItemCount());
        // Row 3 is the Matroska choice, as the .mkv name and probe check below show.
        FileScreens.tapRow(rv, 3, 0);
        FileScreens.tap(a.findViewById(R.id.ivSave));
        // Conversion finishes before the screen closes and hands the output path to the preview.
        FileScreens.until(() -> a.isFinishing());
        VideoPreviewActivity preview = VideoTests.next(VideoPreviewActivity.class);
        String path = preview.getIntent().getStringExtra("path");
        File record = new File(path);
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ChangeRecord"), record.getParentFile());
        assertTrue(record.getName().endsWith(".mkv"));
        String probe = VideoTests.probe(path);
        // The probe text must name the matroska container and both a video and an audio stream; it
        // is also the failure message.
        assertTrue(probe, probe.contains("matroska") && probe.contains("Video:") && probe.contains("Audio:"));
    }

    @Test
    public void aFileFfmpegCannotReadFailsAndAMissingOneCannotPlay() throws Exception {
        File broken = new File(dir, "broken.mp4");
        Files.write(broken.toPath(), "not a video".getBytes());
        VideoFormatActivity a = open(broken.getPath());
        FileScreens.tap(a.findViewById(R.id.ivSave));
        FileScreens.until(() -> "Conversion failed".equals(FileScreens.toast()));
        // After a failed conversion the screen stays open.
        assertTrue(!a.isFinishing());

        VideoFormatActivity missing = open(new File(dir, "gone.mp4").getPath());
        // A path with no file is refused when the screen opens, before any conversion.
        assertEquals("This video cannot be played", FileScreens.toast());
        assertTrue(missing.isFinishing());
    }
}
