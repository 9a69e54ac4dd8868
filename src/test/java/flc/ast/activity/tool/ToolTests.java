package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.widget.TextView;
import android.widget.Toast;

import com.stark.camera.kit.shot.ShotCamera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import flc.ast.HomeNav;

/** What the tool tests share: Home's entries, a camera picture made from lines of text, waiting for answers. */
final class ToolTests {

    /** Home, with the camera granted and the next shot made of the lines. */
    static HomeNav home(File dir, String... lines) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        cameraPicture(dir, lines);
        return new HomeNav();
    }

    /**
     * Taps the tools tab's entry func and waits until it has started a screen (returned) or shown
     * the toast (null returned).
     */
    static Intent tapFunc(HomeNav nav, int func, String toast) throws InterruptedException {
        int toasts = ShadowToast.shownToastCount();
        Intent[] started = {nav.tapFunc(func)};
        waitFor(() -> {
            if (started[0] == null) started[0] = shadowOf(nav.home).getNextStartedActivity();
            return started[0] != null || ShadowToast.shownToastCount() > toasts && toast != null && toast.equals(latestToast());
        });
        return started[0];
    }

    /** Starts the screen of a tapped entry, which must be cls. */
    static <T extends Activity> T open(Intent intent, Class<T> cls) {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return HomeNav.open(cls, intent);
    }

    /** Draws the lines black on white, one every 80 px, and makes the file the camera's next shot. */
    static File cameraPicture(File dir, String... lines) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(1000, 80 * lines.length + 80, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(44);
        paint.setTypeface(Typeface.MONOSPACE);
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], 40, 90 + 80 * i, paint);
        }
        File file = new File(dir, "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.setProperty(ShotCamera.PICTURE_PROPERTY, file.getPath());
        return file;
    }

    /**
     * Speaks the words (Debian's espeak-ng) into the file that the screen's recorder is recording
     * to; Robolectric's MediaRecorder writes none.
     */
    static void speak(Activity screen, String words) throws Exception {
        Field recorder = screen.getClass().getDeclaredField("mRecorder");
        recorder.setAccessible(true);
        Field path = VoiceRecorder.class.getDeclaredField("mPath");
        path.setAccessible(true);
        String file = (String) path.get(recorder.get(screen));
        Process espeak = new ProcessBuilder("espeak-ng", "-v", "en-us+m3", "-s", "140", "-w", file, words).start();
        assertEquals(0, espeak.waitFor());
    }

    /** The text of the last toast (blankj's toasts carry it in a view of their own). */
    static String latestToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds (tesseract and the IO thread take a while). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
