/*
 * Runs photo translation from a camera shot drawn from text lines. The shot passes through the
 * crop screen's frame, confirm, text recognition and translation. The target language is saved
 * through LanguageManager before the shot and set back to English at the end. The cases are a
 * framed line read and translated, a target with no translation data, and a shot with no text.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;
import language.LanguageManager;
import stark.common.other.LanCode;

/** Photo translation, from the camera shot through the crop to the text read in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTransferCropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ShotTransferCropActivity shoot(String... lines) throws Exception {
        // Home's photo translation entry hands the shot to the crop screen.
        HomeNav nav = ToolTests.home(tmp.getRoot(), lines);
        // Entry 6 must start the crop screen, so no toast is expected and the intent is checked
        // against the screen's class.
        return ToolTests.open(ToolTests.tapFunc(nav, 6, null), ShotTransferCropActivity.class);
    }

    @Test
    public void readsTheTextInsideTheFrameAndTranslatesItIntoSpanish() throws Exception {
        // Spanish, as the language dialog saves it; auto detect then reads the text as English.
        LanguageManager.saveSelectedLanguage(LanCode.ES);
        // The three empty lines push SECRET WORDS down to baseline 90 + 80 × 4 = 410, well below
        // the frame. Only GOOD MORNING can then be read.
        ShotTransferCropActivity screen = shoot("GOOD MORNING", "", "", "", "SECRET WORDS");
        ImageView image = screen.findViewById(R.id.ivImg);
        // Drag over the first line as the picture is shown (lines are 80 px apart in the shot).
        RectF firstLine = new RectF(0, 0, 1000, 130);
        // mapRect turns the rectangle from bitmap pixels into the view's coordinates, where the
        // touches are read.
        image.getImageMatrix().mapRect(firstLine);
        drag(image, firstLine.left, firstLine.top, firstLine.right, firstLine.bottom);
        screen.findViewById(R.id.tvConfirm).performClick();

        TextView result = screen.findViewById(R.id.tvResult);
        ToolTests.waitFor(() -> result.getText().length() > 0);
        assertEquals("GOOD MORNING", result.getText().toString());
        TextView trans = screen.findViewById(R.id.tvTrans);
        ToolTests.waitFor(() -> trans.getText().length() > 0);
        assertEquals("BUENOS DÍAS", trans.getText().toString());
        // Reset so that later tests start from English.
        LanguageManager.saveSelectedLanguage(LanCode.EN);
    }

    @Test
    public void aTargetWithoutDataShowsTranslationFailed() throws Exception {
        LanguageManager.saveSelectedLanguage(LanCode.JA);
        ShotTransferCropActivity screen = shoot("GOOD MORNING");
        // There is no drag here, so confirm runs with whatever frame the screen starts with.
        screen.findViewById(R.id.tvConfirm).performClick();
        ToolTests.waitFor(() -> "Translation failed".equals(ToolTests.latestToast()));
        LanguageManager.saveSelectedLanguage(LanCode.EN);
    }

    @Test
    public void aShotWithoutTextShowsNothingFound() throws Exception {
        ShotTransferCropActivity screen = shoot();
        screen.findViewById(R.id.tvConfirm).performClick();
        ToolTests.waitFor(() -> "Nothing was recognized".equals(ToolTests.latestToast()));
        // Besides the toast, the result panel must not be shown.
        assertTrue(screen.findViewById(R.id.llResult).getVisibility() != View.VISIBLE);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        // All three events share down time t, with event times 0, 50 and 100 ms after it, so they
        // form one gesture. It presses at the first corner, moves to the opposite one and releases
        // there.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
