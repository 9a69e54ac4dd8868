/*
 * Drives the video edit screen through Robolectric. A test clip made by ffmpeg is opened, and a
 * filter row and a music row are tapped. Saving is awaited until the preview screen starts, and
 * the saved file is then checked with ffmpeg for its streams and for gray pixels. A second test
 * feeds an unreadable file and expects only a failure toast.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import cylxx.bbxh.kiet.R;

import util.StorageUtil2;

/** A video with a filter and a music put on it, saved into MyWork and previewed. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {

    /**
     * Starts the editor the way another screen would, from a plain host activity, and opens the
     * intent it fired; this skips home and the picker.
     */
    private VideoEditActivity open(String video) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditActivity.start(host, video);
        return VideoTests.next(VideoEditActivity.class);
    }

    @Test
    public void grayFilterAndMusicOnASilentVideoGoIntoMyWork() throws Exception {
        // The clip is made without sound, so any AAC stream found after saving can only come from
        // the chosen music.
        String video = VideoTests.makeVideo(new File(RuntimeEnvironment.getApplication().getCacheDir(), "in.mp4"), false);
        Pics.fromHome(1, video);
        VideoEditActivity edit = VideoTests.next(VideoEditActivity.class);
        StandardGSYVideoPlayer player = edit.findViewById(R.id.videoPlayer);
        assertEquals(video, player.getUrl());
        assertTrue(player.isInPlayingState());

        RecyclerView rvFilter = edit.findViewById(R.id.rvFilter);
        // Row 1 is the gray filter; after the tap its selector shows and row 0's is gone.
        VideoTests.tapRow(rvFilter, 1);
        View gray = VideoTests.row(rvFilter, 1);
        assertEquals("Gray", ((TextView) gray.findViewById(R.id.tvPicFilterName)).getText().toString());
        assertEquals(View.VISIBLE, gray.findViewById(R.id.ivPicFilterSelector).getVisibility());
        assertEquals(View.GONE, VideoTests.row(rvFilter, 0).findViewById(R.id.ivPicFilterSelector).getVisibility());
        VideoTests.tap(edit.findViewById(R.id.ivMusic));
        RecyclerView rvMusic = edit.findViewById(R.id.rvMusic);
        assertEquals(View.VISIBLE, rvMusic.getVisibility());
        assertEquals(View.GONE, rvFilter.getVisibility());
        // Row 2 of the music list is picked; the test does not check which track it is, only that
        // audio ends up in the output.
        VideoTests.tapRow(rvMusic, 2);
        VideoTests.tap(edit.findViewById(R.id.ivSave));

        // Saving runs off the main thread, so the test polls until the preview screen is started
        // and then reads the output path from its intent.
        VideoPreviewActivity preview = VideoTests.awaitNext(VideoPreviewActivity.class);
        String out = preview.getIntent().getStringExtra("path");
        assertTrue(out, out.startsWith(StorageUtil2.getRootPath() + "/MyWork/"));
        assertTrue(edit.isFinishing());
        String info = VideoTests.probe(out);
        assertTrue(info, info.contains("Video: h264") && info.contains("Audio: aac"));
        // The colour bars come out gray: red, green and blue alike in every pixel.
        byte[] rgb = VideoTests.ffmpeg("-i", out, "-frames:v", "1", "-vf", "scale=8:6", "-f", "rawvideo", "-pix_fmt", "rgb24", "-");
        // The frame is scaled to 8x6 rgb24, so the last 8*6*3 = 144 bytes are 48 pixels of three
        // bytes each. The & 255 turns each signed byte into 0..255, and neighbouring channels may
        // differ by less than 8.
        for (int i = rgb.length - 8 * 6 * 3; i < rgb.length; i += 3) {
            assertTrue(Math.abs((rgb[i] & 255) - (rgb[i + 1] & 255)) < 8 && Math.abs((rgb[i + 1] & 255) - (rgb[i + 2] & 255)) < 8);
        }
        StandardGSYVideoPlayer previewPlayer = preview.findViewById(R.id.videoPlayer);
        assertEquals(out, previewPlayer.getUrl());
        assertTrue(previewPlayer.isInPlayingState());
        assertTrue(previewPlayer.isLooping());
    }

    @Test
    public void aFileFfmpegCannotReadGivesTheFailureTipAndNoPreview() throws Exception {
        File broken = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp4");
        java.nio.file.Files.write(broken.toPath(), new byte[]{1, 2, 3});
        VideoEditActivity edit = open(broken.getPath());
        VideoTests.tap(edit.findViewById(R.id.ivSave));
        // Runs the main looper for up to 600 rounds of 50 ms, about 30 seconds, until a toast
        // appears.
        for (int i = 0; i < 600 && ShadowToast.getLatestToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(android.R.id.message);
        assertEquals("Failed to save the video", toast.getText().toString());
        // With no screen started and the editor still open, a failed save leaves the user on the
        // edit screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(edit.isFinishing());
    }
}
