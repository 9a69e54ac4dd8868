/*
 * Checks the watermark tool from the home entry to a saved picture. A 240×120 blue PNG is handed
 * to FileScreens under "images", the album picker lists it, and picking it opens WaterMarkActivity
 * with the picture loaded. A save with no text must only toast. A save with typed text and the
 * colour at position 2 must write a file under MyWork whose top-left is still blue and whose
 * bottom-right area has red pixels. Native graphics mode makes the drawn pixels readable through
 * getPixel.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;
import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.Pics;
import flc.ast.activity.file.FileScreens;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WaterMarkActivityTest {

    @Test
    public void typedMarkIsDrawnBottomRightAndSavedToMyWork() throws Exception {
        File in = Pics.png(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", 240, 120, Color.BLUE);
        FileScreens.reset();
        FileScreens.add("images", in, "image/png", 0);
        // Home's watermark entry asks for the pictures, then opens the picker for one of them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        Intent pick = new HomeNav().tapFunc(7);
        // The test pins the exact mode extra the home entry sends to the picker, so a change to
        // that value fails here.
        assertEquals(15, pick.getIntExtra("mode", -1));
        ChooseAlbumActivity choose = ToolTests.open(pick, ChooseAlbumActivity.class);
        RecyclerView album = choose.findViewById(R.id.rvAlbum);
        // The album is filled after the screen opens, so the test waits until exactly one item is
        // listed before tapping row 0.
        Pics.waitFor(() -> album.getAdapter().getItemCount() == 1);
        Pics.tapRow(album, 0);
        Pics.tap(choose.findViewById(R.id.tvConfirm));
        WaterMarkActivity mark = Pics.next(choose, WaterMarkActivity.class);
        Pics.waitFor(() -> ((ImageView) mark.findViewById(R.id.ivPic)).getDrawable() != null);

        // nothing typed: nothing saved
        Pics.tap(mark.findViewById(R.id.ivSave));
        assertEquals("Please type the watermark first", Pics.toast());
        // No activity was started, so the empty save never reached a preview.
        assertNull(shadowOf(mark).peekNextStartedActivity());

        ((EditText) mark.findViewById(R.id.etText)).setText("MARK");
        Pics.tapRow(mark.findViewById(R.id.rvColor), 2);
        Pics.tap(mark.findViewById(R.id.ivSave));
        String path = Pics.previewed(mark);
        assertTrue(path.startsWith(StorageUtil2.getRootPath() + "/MyWork/"));
        Bitmap saved = Pics.read(path);
        assertEquals(240, saved.getWidth());
        assertEquals(Color.BLUE, saved.getPixel(10, 10));
        int red = 0;
        // The scanned box is x 120–239 and y 80–119, the right half and bottom third of the
        // 240×120 picture. That is 4800 pixels, of which more than 20 must be exactly Color.RED,
        // so pixels blended at the glyph edges do not count.
        for (int x = 120; x < 240; x++) {
            for (int y = 80; y < 120; y++) {
                if (saved.getPixel(x, y) == Color.RED) red++;
            }
        }
        assertTrue(red > 20);
    }
}
