/*
 * Puts a red PNG and a generated MP4 in the MyWork folder under the storage root, then opens
 * Home's create tab and taps the works list. The video is given a newer modification time, so it
 * sits in row 0 and opens a playing video preview with its path. The picture in row 1 opens the
 * picture preview with its path, and the test waits until the image has loaded.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;
import util.StorageUtil2;

/** A picture and a video an editor saved in MyWork open from Home's works list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyWorkTest {

    @Test
    public void savedPictureAndVideoOpenInTheirPreviews() throws Exception {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        // The same folder the editors save into, so Home lists both files as works.
        File dir = new File(StorageUtil2.getRootPath() + "/MyWork");
        dir.mkdirs();
        File pic = Pics.png(dir, "work.png", 20, 20, Color.RED);
        File video = new File(VideoTests.makeVideo(new File(dir, "work.mp4"), false));
        // newest first: the video, then the picture
        assertTrue(video.setLastModified(pic.lastModified() + 5000));

        HomeNav nav = new HomeNav();
        nav.home.findViewById(R.id.tvTabCreate).performClick();
        RecyclerView works = nav.home.findViewById(R.id.rvWork);
        // Row 0 is the video because its time is 5 s later; the preview must play it from its own
        // path.
        VideoPreviewActivity videoPreview = HomeNav.open(VideoPreviewActivity.class, nav.tap(works, 0));
        StandardGSYVideoPlayer player = videoPreview.findViewById(R.id.videoPlayer);
        assertEquals(video.getPath(), player.getUrl());
        assertTrue(player.isInPlayingState());

        PicPreviewActivity picPreview = HomeNav.open(PicPreviewActivity.class, nav.tap(works, 1));
        assertEquals(pic.getPath(), picPreview.getIntent().getStringExtra("path"));
        // The picture decodes off the main thread, so the test polls until the view holds a
        // drawable.
        Pics.waitFor(() -> ((ImageView) picPreview.findViewById(R.id.ivPic)).getDrawable() != null);
    }
}
