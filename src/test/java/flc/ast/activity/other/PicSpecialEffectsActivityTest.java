/*
 * Applies the negative effect in row 2 to a two-colour picture from Home's entry 5. It then checks
 * the pixels saved into MyWork and that the screen closes after saving.
 */
package flc.ast.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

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
public class PicSpecialEffectsActivityTest {

    @Test
    public void negativeEffectIsSavedToMyWorkAndPreviewed() throws Exception {
        File in = Pics.png(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", 100, 60, Color.RED, Color.BLUE);
        PicSpecialEffectsActivity effects = Pics.next(Pics.fromHome(5, in.getPath()), PicSpecialEffectsActivity.class);
        Pics.waitFor(() -> ((ImageView) effects.findViewById(R.id.ivPic)).getDrawable() != null);

        Pics.tapRow(effects.findViewById(R.id.rvEffect), 2);
        Pics.tap(effects.findViewById(R.id.ivSave));
        String path = Pics.previewed(effects);
        assertTrue(path.startsWith(StorageUtil2.getRootPath() + "/MyWork/"));
        Bitmap saved = Pics.read(path);
        // A negative inverts each channel, so red (255, 0, 0) becomes cyan (0, 255, 255) and blue
        // becomes yellow. One sample is taken near each end of the 100 px width, at mid-height y =
        // 30.
        assertEquals(Color.CYAN, saved.getPixel(10, 30));
        assertEquals(Color.YELLOW, saved.getPixel(90, 30));
        assertTrue(effects.isFinishing());
    }
}
