/*
 * Tests the detail screen for both videos and audio. The first test makes an MP4, fakes its
 * duration through ShadowMediaMetadataRetriever, and checks the player, the info popup and the
 * editor hand-off. It then cancels one delete and confirms a second. The second test makes a
 * one-second WAV with ffmpeg, opens each of six audio tools from the edit list in turn, then
 * drives the lifecycle to check pause and release.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.audio.AudioChangeActivity;
import flc.ast.activity.audio.AudioClipsActivity;
import flc.ast.activity.audio.AudioFormatActivity;
import flc.ast.activity.audio.AudioMergeActivity;
import flc.ast.activity.audio.AudioMixActivity;
import flc.ast.activity.audio.AudioSpeedActivity;

/** A video or an audio played in the detail screen: its info, its editors, its deletion. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {

    /**
     * The host only records the start intent; VideoTests.next builds the detail screen from the
     * last one started.
     */
    private static VideoDetailActivity open(String path) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, path);
        return VideoTests.next(VideoDetailActivity.class);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void aVideoPlaysShowsItsInfoOpensTheEditorAndIsDeleted() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        String video = VideoTests.makeVideo(file, true);
        // 61000 ms is 61 s, shown as "01:01" in minutes and seconds.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "61000");
        VideoDetailActivity detail = open(video);
        assertEquals("Video details", text(detail.getWindow().getDecorView(), R.id.tvBack));
        StandardGSYVideoPlayer player = detail.findViewById(R.id.videoPlayer);
        assertEquals(video, player.getUrl());
        // The player starts on its own and loops, and its back button is hidden below.
        assertTrue(player.isInPlayingState() && player.isLooping());
        assertEquals(View.GONE, player.getBackButton().getVisibility());

        VideoTests.tap(detail.findViewById(R.id.ivInfo));
        View info = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("clip.mp4", text(info, R.id.tvName));
        assertEquals(video, text(info, R.id.tvLocation));
        assertEquals("mp4", text(info, R.id.tvFormat));
        assertEquals("01:01", text(info, R.id.tvDuration));
        // 3905000 ms is 3905 s, which is 1 h 5 min 5 s, so an hours field is added. Tapping info
        // again re-reads the metadata.
        ShadowMediaMetadataRetriever.addMetadata(video, MediaMetadataRetriever.METADATA_KEY_DURATION, "3905000");
        VideoTests.tap(detail.findViewById(R.id.ivInfo));
        assertEquals("01:05:05", text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tvDuration));
        // Size is read from the first popup's view; the message argument shows the actual text if
        // the pattern fails.
        assertTrue(text(info, R.id.tvSize), text(info, R.id.tvSize).matches("[0-9.]+ ?[KB]+"));

        VideoTests.tap(detail.findViewById(R.id.ivEdit));
        assertEquals(video, VideoTests.next(VideoEditActivity.class).getIntent().getStringExtra("path"));

        VideoTests.tap(detail.findViewById(R.id.ivDelete));
        Dialog delete = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and keeps the file.
        delete.findViewById(R.id.tvCancel).performClick();
        assertTrue(file.exists());
        VideoTests.tap(detail.findViewById(R.id.ivDelete));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm).performClick();
        assertFalse(file.exists());
        assertTrue(detail.isFinishing());
    }

    @Test
    public void anAudioOpensEachAudioToolFromTheList() throws Exception {
        String audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tone.wav").getPath();
        // lavfi's sine source writes a one-second tone as a WAV.
        VideoTests.ffmpeg("-f", "lavfi", "-i", "sine=duration=1", audio);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailActivity.start(host, audio);
        // The controller is kept so pause, stop and destroy can be driven at the end; the intent
        // comes from the application's started list.
        ActivityController<VideoDetailActivity> controller = Robolectric.buildActivity(VideoDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        VideoDetailActivity detail = controller.get();
        assertEquals("Audio details", text(detail.getWindow().getDecorView(), R.id.tvBack));
        Class<?>[] tools = {AudioSpeedActivity.class, AudioMergeActivity.class, AudioClipsActivity.class,
                AudioFormatActivity.class, AudioChangeActivity.class, AudioMixActivity.class};
        for (int i = 0; i < tools.length; i++) {
            VideoTests.tap(detail.findViewById(R.id.ivEdit));
            Dialog list = ShadowDialog.getLatestDialog();
            // In the dialog's content the first child is a column: child 0 is the title and
            // children 1 to 6 are the tools, in the same order as the array.
            ViewGroup items = (ViewGroup) list.getWindow().getDecorView().findViewById(android.R.id.content);
            ViewGroup column = (ViewGroup) items.getChildAt(0);
            assertEquals("Edit audio", ((TextView) column.getChildAt(0)).getText().toString());
            // Item i + 1 opens tools[i] with the audio path, and the list closes.
            column.getChildAt(1 + i).performClick();
            assertFalse(list.isShowing());
            // Each pass removes its own intent, so the next pass sees only the tool it opened.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(tools[i].getName(), started.getComponent().getClassName());
            assertEquals(audio, started.getStringExtra("path"));
        }
        // Leaving the screen pauses the player; closing it releases the player.
        StandardGSYVideoPlayer player = detail.findViewById(R.id.videoPlayer);
        controller.pause();
        // Pausing the activity leaves the player in its pause state.
        assertEquals(StandardGSYVideoPlayer.CURRENT_STATE_PAUSE, player.getCurrentState());
        // After stop and destroy the player no longer reports a playing state.
        controller.stop().destroy();
        assertFalse(player.isInPlayingState());
    }
}
