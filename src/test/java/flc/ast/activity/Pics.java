package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import cylxx.bbxh.kiet.R;
import flc.ast.FakeMediaStore;
import flc.ast.HomeNav;

import stark.common.basic.utils.FastClickUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** What the picture screen tests share: pictures made here, moving between screens, waiting. */
public final class Pics {

    private static final List<String> MEDIA = new ArrayList<>();
    private static final List<File> SAVED = new ArrayList<>();

    /** The media store: the files of {@link #media} as its pictures or videos, a second long each,
     * and the files saved into it. */
    public static class Media extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getLastPathSegment().matches("\\d+")) {
                cursor.addRow(Arrays.copyOf(new Object[]{saved(uri).getPath()}, projection.length));
                return cursor;
            }
            for (String path : MEDIA) {
                cursor.addRow(Arrays.copyOf(new Object[]{path, 1000L}, projection.length));
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // a file an editor saves: kept in the cache, its row id the order of saving
            SAVED.add(new File(RuntimeEnvironment.getApplication().getCacheDir(), values.getAsString("_display_name")));
            return ContentUris.withAppendedId(uri, SAVED.size());
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(saved(uri), ParcelFileDescriptor.parseMode(mode));
        }

        private static File saved(Uri uri) {
            return SAVED.get((int) ContentUris.parseId(uri) - 1);
        }
    }

    /** Puts these files, in this order, into the device's media store. */
    public static void media(String... paths) {
        MEDIA.clear();
        SAVED.clear();
        MEDIA.addAll(Arrays.asList(paths));
        Robolectric.buildContentProvider(Media.class).create("media");
    }

    /**
     * A picture or video job as a user starts it: Home's create entry, the picker on a media store
     * of these files, each one picked, confirmed. Returns the picker, which started the editor.
     */
    public static ChooseAlbumActivity fromHome(int entry, String... paths) throws InterruptedException {
        fresh();
        media(paths);
        ChooseAlbumActivity choose = HomeNav.open(ChooseAlbumActivity.class, new HomeNav().tapCreate(entry));
        RecyclerView album = choose.findViewById(R.id.rvAlbum);
        waitFor(() -> album.getAdapter().getItemCount() == paths.length);
        for (int i = 0; i < paths.length; i++) {
            tapRow(album, i);
        }
        tap(choose.findViewById(R.id.tvConfirm));
        return choose;
    }

    /** A PNG of w x h split into vertical bands of the colours, left to right. */
    public static File png(File dir, String name, int w, int h, int... colors) throws IOException {
        fresh();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawRect(w * i / colors.length, 0, w * (i + 1) / colors.length, h, paint);
        }
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void fresh() {
        // blankj's Utils is set up on the main thread, as at the app's start
        Utils.init(RuntimeEnvironment.getApplication());
        // the clock starts again for each test: the last tap of the one before must not count
        try {
            Field lastClick = FastClickUtil.class.getDeclaredField("sLastClick");
            lastClick.setAccessible(true);
            lastClick.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    public static Bitmap read(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** The screen the activity started last, opened from its intent. */
    public static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the IO thread takes a while). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps row position of a list, once the list has laid out its rows. */
    public static void tapRow(RecyclerView rv, int position) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps the view a second after the last tap, so the screens' fast-tap guard lets it through. */
    public static void tap(View view) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The picture the screen saved: the path it handed to the preview it started. */
    public static String previewed(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(PicPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("path");
    }

    /** The text of the last toast (blankj shows it in a view of its own). */
    public static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
