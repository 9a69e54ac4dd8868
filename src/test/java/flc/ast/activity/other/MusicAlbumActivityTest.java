/*
 * Drives the music album screen through its whole save path and checks the movie by probing its
 * streams. Pictures are written as small solid PNGs. The album is opened either from Home's entry
 * 4 or straight through its start method. Each test waits for the loading dialog to close before
 * it touches the screen. The durations checked work out to three seconds per picture, with an
 * audio stream only when a music is chosen; unreadable pictures must give toasts and start
 * nothing.
 */
package flc.ast.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.Pics;
import flc.ast.activity.VideoPreviewActivity;
import flc.ast.activity.VideoTests;

import util.StorageUtil2;

/** A music album from two pictures, with a filter, a music and a transition. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MusicAlbumActivityTest {

    /**
     * Writes a 40 × 30 PNG of one colour into the app's cache directory and returns its path.
     * Names must differ within one test, or the later file replaces the earlier one.
     */
    private static String png(String name, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Opens the album on this picture and waits until it is read. */
    private static MusicAlbumActivity open(String picture) throws Exception {
        // A bare host activity gives start a context to launch from; opened then takes the screen
        // that was launched.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MusicAlbumActivity.start(host, new ArrayList<>(Arrays.asList(picture)));
        return opened();
    }

    /** Opens the album the last screen started and waits until its pictures are read. */
    private static MusicAlbumActivity opened() throws Exception {
        MusicAlbumActivity album = VideoTests.next(MusicAlbumActivity.class);
        // Idles for up to 200 rounds of 20 ms, about four seconds, while no dialog exists yet or
        // the latest one is still showing. It stops once a dialog has appeared and been dismissed,
        // and it returns anyway when time runs out.
        for (int i = 0; i < 200 && (ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog().isShowing()); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return album;
    }

    @Test
    public void twoPicturesMakeASixSecondMovieWithMusicInMyWork() throws Exception {
        Pics.fromHome(4, png("a.png", Color.RED), png("b.png", Color.BLUE));
        MusicAlbumActivity album = opened();
        // The wait loop gives up silently, so this check is what catches a load that never
        // finished.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        VideoTests.tapRow(album.findViewById(R.id.rvFilter), 1);
        VideoTests.tap(album.findViewById(R.id.ivMusic));
        assertEquals("Music", ((TextView) album.findViewById(R.id.tvTitle)).getText().toString());
        VideoTests.tapRow(album.findViewById(R.id.rvMusic), 1);
        VideoTests.tap(album.findViewById(R.id.ivTransfer));
        RecyclerView rvTransition = album.findViewById(R.id.rvTransition);
        assertEquals(View.VISIBLE, rvTransition.getVisibility());
        assertEquals(View.GONE, album.findViewById(R.id.rvMusic).getVisibility());
        VideoTests.tapRow(rvTransition, 2);
        // Selection shows on the row's own image view, so the check reads that child of row 2 and
        // not the row itself.
        assertTrue(VideoTests.row(rvTransition, 2).findViewById(R.id.ivTransition).isSelected());
        VideoTests.tap(album.findViewById(R.id.ivSave));

        VideoPreviewActivity preview = VideoTests.awaitNext(VideoPreviewActivity.class);
        String out = preview.getIntent().getStringExtra("path");
        assertTrue(out, out.startsWith(StorageUtil2.getRootPath() + "/MyWork/") && new File(out).isFile());
        String info = VideoTests.probe(out);
        // Two pictures at three seconds each give 00:00:06.0. The music chosen in row 1 adds the
        // aac stream next to the h264 video.
        assertTrue(info, info.contains("Duration: 00:00:06.0") && info.contains("Video: h264") && info.contains("Audio: aac"));
        StandardGSYVideoPlayer player = preview.findViewById(R.id.videoPlayer);
        assertEquals(out, player.getUrl());
        // The preview must already be playing the saved file, not just hold its path.
        assertTrue(player.isInPlayingState());
    }

    @Test
    public void noMusicGivesASilentMovie() throws Exception {
        MusicAlbumActivity album = open(png("c.png", Color.GREEN));
        VideoTests.tap(album.findViewById(R.id.ivSave));
        VideoPreviewActivity preview = VideoTests.awaitNext(VideoPreviewActivity.class);
        String info = VideoTests.probe(preview.getIntent().getStringExtra("path"));
        // One picture gives 00:00:03.0, half of the two-picture movie. With no music chosen there
        // must be no audio stream at all.
        assertTrue(info, info.contains("Duration: 00:00:03.0") && !info.contains("Audio:"));
    }

    @Test
    public void picturesThatCannotBeReadGiveTheErrorTipsAndNoMovie() throws Exception {
        // A text file given a .png name cannot be decoded as a picture, so the load fails first
        // and then the save fails.
        File text = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.png");
        java.nio.file.Files.write(text.toPath(), "not a picture".getBytes());
        MusicAlbumActivity album = open(text.getPath());
        assertEquals(album.getString(R.string.error_music_hint), toast());
        VideoTests.tap(album.findViewById(R.id.ivSave));
        assertEquals(album.getString(R.string.error_music_save_failure), toast());
        // Null means no activity was started after the failed save.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static String toast() {
        // Idling first runs any toast still posted to the main looper, so the latest toast is the
        // one the last action showed.
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString();
    }
}
