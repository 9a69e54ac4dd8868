package flc.ast.activity.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import flc.ast.FakeMediaStore;
import flc.ast.HomeNav;
import stark.common.basic.utils.FastClickUtil;

/** What the file screens' tests share: a media store holding the test's files, and taps. */
public final class FileScreens {

    /** One media store row: kind is "images", "video", "audio" or "file". */
    static final class Row {
        final long id;
        final String kind, path, mime;
        final long duration;

        Row(long id, String kind, String path, String mime, long duration) {
            this.id = id;
            this.kind = kind;
            this.path = path;
            this.mime = mime;
            this.duration = duration;
        }
    }

    static final List<Row> ROWS = new ArrayList<>();

    /** The media store: rows by the URI's kind, "_display_name LIKE ? OR ..." (as SQLite, by
     * case-insensitive "%.ext" ends) and "_data=?" honoured. */
    public static class Media extends FakeMediaStore {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Row row : rows(uri, selection, args)) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    File file = new File(row.path);
                    switch (projection[i]) {
                        case "_id": values[i] = row.id; break;
                        case "_display_name": values[i] = file.getName(); break;
                        case "_data": values[i] = row.path; break;
                        case "_size": values[i] = file.length(); break;
                        case "date_modified": values[i] = file.lastModified() / 1000; break;
                        case "duration": values[i] = row.duration; break;
                        case "mime_type": values[i] = row.mime; break;
                        default: values[i] = null;
                    }
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            List<Row> gone = rows(uri, selection, args);
            ROWS.removeAll(gone);
            return gone.size();
        }

        private static List<Row> rows(Uri uri, String selection, String[] args) {
            List<Row> list = new ArrayList<>();
            String kind = uri.getPathSegments().get(1);
            long id = uri.getLastPathSegment().matches("\\d+") ? ContentUris.parseId(uri) : -1;
            for (Row row : ROWS) {
                boolean match = ("file".equals(kind) || row.kind.equals(kind)) && (id < 0 || row.id == id);
                if (selection != null && selection.startsWith("_display_name LIKE")) {
                    String name = new File(row.path).getName().toLowerCase(Locale.ROOT);
                    match &= Arrays.stream(args).anyMatch(a -> name.endsWith(a.substring(1).toLowerCase(Locale.ROOT)));
                } else if (selection != null && selection.startsWith("_data")) {
                    match &= row.path.equals(args[0]);
                }
                if (match) list.add(row);
            }
            return list;
        }
    }

    /** Empties the media store and registers it; lets the next tap through. */
    public static void reset() {
        Utils.init(RuntimeEnvironment.getApplication());
        ROWS.clear();
        Robolectric.buildContentProvider(Media.class).create("media");
        ReflectionHelpers.setStaticField(FastClickUtil.class, "sLastClick", 0L);
    }

    /** Grants all-files access, as the user does on the system's settings screen. */
    public static void grantAllFiles() {
        Context app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir("sdcard");
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    }

    /** Taps a files-tab entry on Home that opens the chooser, picks the file in it and returns
     * the intent of the screen Home's files tab then starts. */
    public static Intent pickFromHome(HomeNav nav, int entry, File file) {
        Intent chooser = nav.tapFile(entry);
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(nav.home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(nav.home).getNextStartedActivity();
    }

    /** Adds a file the test wrote to the media store. */
    public static void add(String kind, File file, String mime, long duration) {
        ROWS.add(new Row(ROWS.size() + 1, kind, file.getPath(), mime, duration));
    }

    /** Runs the main looper (and its delayed tasks) until the condition holds, for up to 20 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Taps the view half a second after the last tap, so the fast-click guard lets it through. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays out the list and taps the row at position (or its child view with childId, if not 0). */
    public static void tapRow(RecyclerView rv, int position, int childId) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        View row = rv.findViewHolderForAdapterPosition(position).itemView;
        tap(childId == 0 ? row : row.findViewById(childId));
    }

    /** The text of the last toast (blankj shows it in a view of its own). */
    public static String toast() {
        shadowOf(Looper.getMainLooper()).idle();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(android.R.id.message)).getText().toString();
    }
}
