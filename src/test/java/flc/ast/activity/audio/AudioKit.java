package flc.ast.activity.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cylxx.bbxh.kiet.R;

import flc.ast.FakeMediaStore;
import flc.ast.HomeNav;
import flc.ast.activity.SelectAudioActivity;
import stark.common.basic.utils.FastClickUtil;
import ws.schild.jave.MultimediaObject;

/** Device audio, WAV files and the taps the audio tests share. */
final class AudioKit {
    static final int RATE = 8000;
    /** The device's audio, as MediaStore lists it. */
    static final List<File> DEVICE = new ArrayList<>();

    /** MediaStore's audio table holding DEVICE. */
    public static class Media extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < DEVICE.size(); i++) {
                File f = DEVICE.get(i);
                cursor.addRow(new Object[]{i + 1, f.getName(), f.getPath(), f.length(), 0});
            }
            return cursor;
        }
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static void setUpDevice() {
        Utils.init(RuntimeEnvironment.getApplication());
        DEVICE.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /** A mono 16-bit WAV of the device: a 440 Hz tone, or silence; the players know its length. */
    static String wav(String name, double seconds, boolean tone) throws Exception {
        File file = new File(app().getExternalCacheDir(), name);
        int samples = (int) (seconds * RATE);
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeBytes("RIFF");
            out.writeInt(Integer.reverseBytes(36 + samples * 2));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeInt(Integer.reverseBytes(0x00010001));
            out.writeInt(Integer.reverseBytes(RATE));
            out.writeInt(Integer.reverseBytes(RATE * 2));
            out.writeInt(Integer.reverseBytes(0x00100002));
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(samples * 2));
            for (int i = 0; i < samples; i++) {
                short v = tone ? (short) (8000 * Math.sin(2 * Math.PI * 440 * i / RATE)) : 0;
                out.writeShort(Short.reverseBytes(v));
            }
        }
        DEVICE.add(file);
        int ms = (int) (seconds * 1000);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(ms, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "" + ms);
        return file.getPath();
    }

    /** Length in seconds, as ffmpeg reads it. */
    static double seconds(String path) throws Exception {
        return new MultimediaObject(new File(path)).getInfo().getDuration() / 1000.0;
    }

    static String format(String path) throws Exception {
        return new MultimediaObject(new File(path)).getInfo().getFormat();
    }

    /** The loudest 16-bit sample in the first second of a WAV ffmpeg wrote. */
    static int peakOfFirstSecond(String path) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(path, "r")) {
            in.seek(12);
            while (true) {
                byte[] id = new byte[4];
                in.readFully(id);
                int size = Integer.reverseBytes(in.readInt());
                if (new String(id).equals("data")) break;
                in.skipBytes(size);
            }
            int peak = 0;
            // ffmpeg's joins write 44.1 kHz stereo.
            for (int i = 0; i < 44100 * 2; i++) {
                peak = Math.max(peak, Math.abs((int) Short.reverseBytes(in.readShort())));
            }
            return peak;
        }
    }

    /** Runs the main looper (and its clock) until done holds, for at most a minute. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(50);
        }
    }

    /** A user's tap, never taken for a double tap. */
    static void tap(View view) throws Exception {
        java.lang.reflect.Field last = FastClickUtil.class.getDeclaredField("sLastClick");
        last.setAccessible(true);
        last.setLong(null, 0);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Home's create entry (6..11 = speed, merge, clip, format, voice change, mix): the picker it starts. */
    static SelectAudioActivity fromHome(int entry) throws Exception {
        Intent intent = new HomeNav().tapCreate(entry);
        assertEquals(SelectAudioActivity.class.getName(), intent.getComponent().getClassName());
        SelectAudioActivity select = HomeNav.open(SelectAudioActivity.class, intent);
        ShadowLooper.idleMainLooper();
        return select;
    }

    /** The picker as SelectAudioActivity.start(ctx, type, false) opens it. */
    static SelectAudioActivity select(int type) throws Exception {
        SelectAudioActivity.start(app(), type, false);
        return open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), SelectAudioActivity.class);
    }

    static <T extends Activity> T open(Intent intent, Class<T> cls) throws Exception {
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Picks row position of the picker's list and confirms it. */
    static void pick(SelectAudioActivity select, int position) throws Exception {
        RecyclerView rv = select.findViewById(R.id.rvAudio);
        await(() -> rv.getAdapter().getItemCount() > position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        tap(rv.findViewHolderForAdapterPosition(position).itemView);
        tap(select.findViewById(R.id.tvConfirm));
    }

    /** The editor that the picker opened. */
    static <T extends Activity> T editor(SelectAudioActivity select, Class<T> cls) throws Exception {
        return open(shadowOf(select).getNextStartedActivity(), cls);
    }

    /** Taps "add" of the mix or merge screen: the picker it starts for a result, of this type. */
    static Intent requestAdd(Activity editor, int type) throws Exception {
        tap(editor.findViewById(R.id.llAdd));
        shadowOf(editor).getNextStartedActivity();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(type, request.getIntExtra("type", 0));
        assertEquals(true, request.getBooleanExtra("mode", false));
        return request;
    }

    /** Adds row position of the picker to the mix or merge screen, as a user does. */
    static void add(Activity editor, int type, int position) throws Exception {
        Intent request = requestAdd(editor, type);
        SelectAudioActivity select = open(request, SelectAudioActivity.class);
        pick(select, position);
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, shadowOf(select).getResultIntent());
    }

    /** Opens home's editor on one track, adds a second that isn't audio, as a user does, and saves. */
    static <T extends Activity> T saveWithABrokenTrack(int entry, int type, Class<T> cls) throws Exception {
        wav("first.wav", 1, true);
        String broken = wav("broken.wav", 1, true);
        java.nio.file.Files.write(new File(broken).toPath(), "not audio".getBytes());
        SelectAudioActivity select = fromHome(entry);
        pick(select, 0);
        T editor = editor(select, cls);
        add(editor, type, 1);
        tap(editor.findViewById(R.id.ivSave));
        return editor;
    }

    /** The AudioPreviewActivity intent the editor started once it saved. */
    static Intent previewed(Activity editor) throws Exception {
        await(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(AudioPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static String work(String name) {
        return new File(app().getExternalFilesDir(null), "MyWork/" + name).getPath();
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
