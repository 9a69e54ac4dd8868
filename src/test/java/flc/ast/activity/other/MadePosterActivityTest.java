/*
 * Checks the poster maker from Home's entry 3 through to the saved file. Two solid 200 × 300
 * pictures go in, the side-by-side style is chosen, and the file that is saved and previewed is
 * read back and sampled. The steps must run in order: load, then style, then save, or the saved
 * page could still be blank.
 */
package flc.ast.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.stark.poster.lib.PosterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cylxx.bbxh.kiet.R;
import flc.ast.activity.Pics;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MadePosterActivityTest {

    @Test
    public void twoPicturesSideBySideMakeThePoster() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File red = Pics.png(dir, "red.png", 200, 300, Color.RED);
        File blue = Pics.png(dir, "blue.png", 200, 300, Color.BLUE);
        MadePosterActivity poster = Pics.next(Pics.fromHome(3, red.getPath(), blue.getPath()), MadePosterActivity.class);
        PosterView view = poster.findViewById(R.id.posterView);
        // The poster stays white until the pictures are drawn on it, so polling a pixel near the
        // top middle until it changes shows that loading has finished.
        Pics.waitFor(() -> view.createPosterBitmap().getPixel(540, 300) != Color.WHITE);

        // style "side by side"
        Pics.tapRow(poster.findViewById(R.id.rvStyle), 1);
        Pics.tap(poster.findViewById(R.id.ivSave));
        String path = Pics.previewed(poster);
        assertTrue(path.startsWith(StorageUtil2.getRootPath() + "/MyWork/"));
        Bitmap saved = Pics.read(path);
        // A 1080 × 1440 page split into two halves puts the half centres at x = 270 and x = 810,
        // both at mid-height y = 720. The corner pixel at (5, 5) must stay white.
        assertEquals(1080, saved.getWidth());
        assertEquals(1440, saved.getHeight());
        assertEquals(Color.RED, saved.getPixel(270, 720));
        assertEquals(Color.BLUE, saved.getPixel(810, 720));
        assertEquals(Color.WHITE, saved.getPixel(5, 5));
        assertTrue(poster.isFinishing());
    }
}
