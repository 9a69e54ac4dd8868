package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ws.schild.jave.process.ffmpeg.DefaultFFMPEGLocator;

/** What the video screen tests share: ffmpeg for inputs and checks, taps and waits. */
public final class VideoTests {

    /** Runs the served ffmpeg and returns what it wrote to stdout. */
    public static byte[] ffmpeg(String... args) throws Exception {
        return run(false, args);
    }

    private static byte[] run(boolean withLog, String... args) throws Exception {
        List<String> cmd = new ArrayList<>();
        cmd.add(new DefaultFFMPEGLocator().getExecutablePath());
        cmd.addAll(Arrays.asList("-hide_banner", "-nostdin", "-y"));
        cmd.addAll(Arrays.asList(args));
        ProcessBuilder builder = new ProcessBuilder(cmd);
        Process p = (withLog ? builder.redirectErrorStream(true) : builder.redirectError(ProcessBuilder.Redirect.DISCARD)).start();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = p.getInputStream()) {
            in.transferTo(out);
        }
        p.waitFor();
        return out.toByteArray();
    }

    /** A one-second 64x48 colour test video, with or without a tone. */
    public static String makeVideo(File file, boolean sound) throws Exception {
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "testsrc=size=64x48:rate=10:duration=1"));
        if (sound) args.addAll(Arrays.asList("-f", "lavfi", "-i", "sine=duration=1", "-shortest"));
        args.addAll(Arrays.asList("-c:v", "libx264", "-pix_fmt", "yuv420p", file.getPath()));
        ffmpeg(args.toArray(new String[0]));
        return file.getPath();
    }

    /** What ffmpeg reports of a media file: its streams and duration. */
    public static String probe(String path) throws Exception {
        return new String(run(true, "-i", path));
    }

    /** The screen started last, opened from its intent. */
    public static <T extends Activity> T next(Class<T> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits (at most a minute) for background work to start a screen, and opens it. */
    public static <T extends Activity> T awaitNext(Class<T> cls) throws InterruptedException {
        for (int i = 0; i < 1200 && shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return next(cls);
    }

    /** A tap, later than the last by more than the fast-click guard. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A row of a list, once the list has laid out its rows. */
    public static View row(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView rv, int position) {
        tap(row(rv, position));
    }
}
