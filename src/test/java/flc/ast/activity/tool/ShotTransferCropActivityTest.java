package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.stark.imgocr.api.ImgOcrApi;
import com.stark.imgocr.api.ImgOcrConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cylxx.bbxh.kiet.R;
import ocr.OcrHolder;

/** J7: photo translation, from the camera shot through the crop to the text read in it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShotTransferCropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private ShotTransferCropActivity shoot(String... lines) throws Exception {
        // ToolFragment.initData sets the OCR client; case 6 hands the shot to the crop screen.
        OcrHolder.ocrApi = new ImgOcrApi(new ImgOcrConfig(1, "YOUR_OCR_API_KEY", "YOUR_OCR_SECRET_KEY"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ToolTests.cameraPicture(tmp.getRoot(), lines);
        ShotCameraFactory.takeTransfer(host, bitmaps -> {
            ShotTransferCropActivity.sBitmap = bitmaps.get(0);
            host.startActivity(new Intent(host, ShotTransferCropActivity.class));
        });
        ToolTests.waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(ShotTransferCropActivity.class, shadowOf(host).getNextStartedActivity())
                .setup().get();
    }

    @Test
    public void readsTheTextInsideTheFrameAndReportsTheTranslationUnavailable() throws Exception {
        ShotTransferCropActivity screen = shoot("GOOD MORNING", "", "", "", "SECRET WORDS");
        ImageView image = screen.findViewById(R.id.ivImg);
        // Drag over the first line as the picture is shown (lines are 80 px apart in the shot).
        RectF firstLine = new RectF(0, 0, 1000, 130);
        image.getImageMatrix().mapRect(firstLine);
        drag(image, firstLine.left, firstLine.top, firstLine.right, firstLine.bottom);
        screen.findViewById(R.id.tvConfirm).performClick();

        TextView result = screen.findViewById(R.id.tvResult);
        ToolTests.waitFor(() -> result.getText().length() > 0);
        assertEquals("GOOD MORNING", result.getText().toString());
        ToolTests.waitFor(() -> "Translation failed".equals(ToolTests.latestToast()));
    }

    @Test
    public void aShotWithoutTextShowsNothingFound() throws Exception {
        ShotTransferCropActivity screen = shoot();
        screen.findViewById(R.id.tvConfirm).performClick();
        ToolTests.waitFor(() -> "Nothing was recognized".equals(ToolTests.latestToast()));
        assertTrue(screen.findViewById(R.id.llResult).getVisibility() != View.VISIBLE);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
