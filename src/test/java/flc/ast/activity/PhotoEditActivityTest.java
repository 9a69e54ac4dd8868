/*
 * Drives the photo editor end to end. open writes a colour-banded PNG, passes it through Home and
 * the picker with entry 0, and waits for the editor's main bitmap. Each step opens a tool by grid
 * position, applies it with btnApply and reads pixels of getMainBit. The first test also saves and
 * follows the preview the editor starts. The second chains filter, brightness, brush and text on
 * the same bitmap.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.stark.imgedit.view.CenterSeekBar;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import cylxx.bbxh.kiet.R;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoEditActivityTest {

    private PhotoEditActivity open(int w, int h, int... colors) throws Exception {
        File in = Pics.png(RuntimeEnvironment.getApplication().getCacheDir(), "in.png", w, h, colors);
        // fromHome resets the media store to this one file, picks it and confirms; the picker
        // started the editor.
        PhotoEditActivity edit = Pics.next(Pics.fromHome(0, in.getPath()), PhotoEditActivity.class);
        Pics.waitFor(() -> edit.getMainBit() != null);
        return edit;
    }

    /** Opens the tool at grid position func. */
    private static void tool(PhotoEditActivity edit, int func) {
        Pics.tapRow(edit.findViewById(R.id.rvFunc), func);
        // Idling lets the tool panel appear before the test reads its views.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void cropToSquareIsSavedAndPreviewed() throws Exception {
        // 200x100: columns 0-99 red, 100-199 blue.
        PhotoEditActivity edit = open(200, 100, Color.RED, Color.BLUE);
        // The height is read from the loaded bitmap rather than assumed to be 100.
        int h = edit.getMainBit().getHeight();
        tool(edit, 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutEdit).getVisibility());
        // ratio 1:1 keeps the centre square
        Pics.tapRow(edit.findViewById(R.id.rv_ratio), 1);
        edit.findViewById(R.id.btnApply).performClick();
        Bitmap main = edit.getMainBit();
        // A 1:1 crop takes the shorter side: 200x100 becomes 100x100.
        assertEquals(h, main.getWidth());
        assertEquals(h, main.getHeight());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.layoutFunc).getVisibility());

        edit.findViewById(R.id.btnSave).performClick();
        // Advances the looper two seconds so delayed main-thread work runs before polling for the
        // started preview.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Pics.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null);
        PicPreviewActivity preview = Pics.next(edit, PicPreviewActivity.class);
        String path = preview.getIntent().getStringExtra("path");
        Bitmap saved = Pics.read(path);
        assertEquals(saved.getWidth(), saved.getHeight());
        // the centre square of red | blue is still red on the left, blue on the right (JPEG)
        assertTrue(Color.red(saved.getPixel(2, h / 2)) > 200 && Color.blue(saved.getPixel(2, h / 2)) < 60);
        assertTrue(Color.blue(saved.getPixel(h - 3, h / 2)) > 200 && Color.red(saved.getPixel(h - 3, h / 2)) < 60);
        // A copy with the same file name lands in MyWork.
        assertTrue(new File(StorageUtil2.getRootPath() + "/MyWork/" + new File(path).getName()).exists());
        Pics.waitFor(() -> ((android.widget.ImageView) preview.findViewById(R.id.ivPic)).getDrawable() != null);
    }

    @Test
    public void filterTunePaintAndTextChangeThePicture() throws Exception {
        // 100x100: columns 0-49 red, 50-99 blue.
        PhotoEditActivity edit = open(100, 100, Color.RED, Color.BLUE);
        // filter "Gray"
        tool(edit, 1);
        Pics.tapRow(edit.findViewById(R.id.rv_filter), 1);
        edit.findViewById(R.id.btnApply).performClick();
        // (10, 50) lies in the former red band; gray means equal red, green and blue.
        int gray = edit.getMainBit().getPixel(10, 50);
        assertEquals(Color.red(gray), Color.green(gray));
        assertEquals(Color.green(gray), Color.blue(gray));

        // adjust: brightness +50 lightens
        tool(edit, 4);
        ((CenterSeekBar) edit.findViewById(R.id.sb_brightness)).setCenterValue(50);
        edit.findViewById(R.id.btnApply).performClick();
        // A margin of 40 shows a clear lightening, not a rounding change.
        assertTrue(Color.red(edit.getMainBit().getPixel(10, 50)) > Color.red(gray) + 40);

        // brush: a red stroke across the picture a quarter down
        tool(edit, 2);
        View paint = edit.findViewById(R.id.paintView);
        // The picture is shown fit-centre: scale is the smaller ratio, and the offsets centre it.
        // For example, a 1000x600 view gives scale 6, left 200 and y 0 + 25*6 = 150.
        float scale = Math.min(paint.getWidth() / 100f, paint.getHeight() / 100f);
        float left = (paint.getWidth() - 100 * scale) / 2, y = (paint.getHeight() - 100 * scale) / 2 + 25 * scale;
        long t = SystemClock.uptimeMillis();
        // Down at picture x 5, move to x 95, then up: one horizontal stroke along row 25.
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, left + 5 * scale, y, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, left + 95 * scale, y, 0));
        paint.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, left + 95 * scale, y, 0));
        edit.findViewById(R.id.btnApply).performClick();
        // Column 50 starts the blue band, so pure red here can only come from the stroke.
        assertEquals(Color.RED, edit.getMainBit().getPixel(50, 25));
        // Row 75 lies off the stroke and stays gray, so its red still equals its blue.
        assertTrue(Color.red(edit.getMainBit().getPixel(50, 75)) == Color.blue(edit.getMainBit().getPixel(50, 75)));

        // text: white letters at the centre
        Bitmap before = edit.getMainBit();
        tool(edit, 3);
        ((EditText) edit.findViewById(R.id.et_input)).setText("HHHH");
        edit.findViewById(R.id.btnApply).performClick();
        // Counts differing pixels across the full width in rows 40-59, the band round the centre.
        int changed = 0;
        for (int x = 0; x < 100; x++) {
            for (int row = 40; row < 60; row++) {
                if (edit.getMainBit().getPixel(x, row) != before.getPixel(x, row)) changed++;
            }
        }
        assertTrue(changed > 20);
        // (5, 90) lies far below the centre and must stay the same, so the text stayed near the
        // middle.
        assertEquals(before.getPixel(5, 90), edit.getMainBit().getPixel(5, 90));
    }
}
