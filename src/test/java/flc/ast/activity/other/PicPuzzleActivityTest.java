/*
 * Checks the two-picture puzzle, which is laid out on a chosen background, saved and previewed. It
 * also checks that a start with fewer than two readable pictures closes the screen with a toast.
 * The inputs differ in size and shape, 300 × 200 and 100 × 100, so the cell size checked comes
 * from the layout and not from either picture.
 */
package flc.ast.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;
import flc.ast.activity.Pics;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicPuzzleActivityTest {

    @Test
    public void twoPicturesSideBySideOnTheChosenBackground() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File red = Pics.png(dir, "red.png", 300, 200, Color.RED);
        File blue = Pics.png(dir, "blue.png", 100, 100, Color.BLUE);
        PicPuzzleActivity puzzle = Pics.next(Pics.fromHome(2, red.getPath(), blue.getPath()), PicPuzzleActivity.class);
        // The puzzle view has no drawable until the pictures have been read and composed.
        Pics.waitFor(() -> ((ImageView) puzzle.findViewById(R.id.ivPuzzle)).getDrawable() != null);

        // black background
        Pics.tapRow(puzzle.findViewById(R.id.rvBgColor), 1);
        Pics.tap(puzzle.findViewById(R.id.ivSave));
        String path = Pics.previewed(puzzle);
        assertTrue(path.startsWith(StorageUtil2.getRootPath() + "/MyWork/"));
        Bitmap saved = Pics.read(path);
        // two 600 px cells in one row with 20 px gaps
        assertEquals(1260, saved.getWidth());
        assertEquals(640, saved.getHeight());
        assertEquals(Color.BLACK, saved.getPixel(10, 10));
        // Each sample is a cell centre. The first is at x = 20 + 300 = 320, the second at 20 + 600
        // + 20 + 300 = 940, and both at y = 320. The point (10, 10) lies in the outer gap, so it
        // shows the background.
        assertEquals(Color.RED, saved.getPixel(320, 320));
        assertEquals(Color.BLUE, saved.getPixel(940, 320));
    }

    @Test
    public void fewerThanTwoReadablePicturesCloseTheScreen() throws Exception {
        File red = Pics.png(RuntimeEnvironment.getApplication().getCacheDir(), "red.png", 30, 30, Color.RED);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // One real file and one path that does not exist leave a single readable picture, one
        // short of the minimum.
        PicPuzzleActivity.start(host, Arrays.asList(red.getPath(), "/missing.png"));
        PicPuzzleActivity puzzle = Pics.next(host, PicPuzzleActivity.class);
        Pics.waitFor(puzzle::isFinishing);
        assertEquals("Please choose at least two pictures", Pics.toast());
    }
}
