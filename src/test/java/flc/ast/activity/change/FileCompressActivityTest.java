/*
 * Robolectric tests for the compress screen and for Home's recent list, which the screen adds to.
 * A text file is written to Download and picked from Home's files tab. The tests then check the
 * zip in zipFolder, the result texts and a type 4 entry at the end of RecentBeanStore. "Go on"
 * reopens the chooser: an archive is refused, and any other file is zipped and adds one more
 * recent entry. The second test seeds four recent entries of types 1, 2, 3 and 5 ahead of the zip.
 * It then checks how Home opens each one, plus the share, rename and delete actions for the zip.
 * RecentBeanStore is a singleton shared by the screens and these helpers, so positions in it
 * depend on the order entries were added.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.PopupWindow;
import androidx.recyclerview.widget.RecyclerView;
import com.blankj.utilcode.util.ClipboardUtils;
import org.robolectric.shadows.ShadowDialog;
import java.io.FileOutputStream;
import flc.ast.activity.PicDetailActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.activity.file.FileScreens;
import flc.ast.bean.RecentBean;
import store.RecentBeanStore;

@RunWith(RobolectricTestRunner.class)
public class FileCompressActivityTest {

    /**
     * A small text file in Download that each test compresses; its name and contents are checked
     * inside the archive.
     */
    private File notes;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        // Granted in setUp, before any screen is opened.
        FileScreens.grantAllFiles();
        notes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "notes.txt");
        // The known contents "hello zip" let the test compare the archive entry byte for byte.
        Files.write(notes.toPath(), "hello zip".getBytes());
    }

    /** Picks the file in the chooser the screen opened. */
    private static void pick(FileCompressActivity a, File file) {
        // ivGoOn starts a chooser whose EXTRA_INTENT is a GET_CONTENT request. The test then
        // delivers a RESULT_OK answer carrying the file's Uri, as a picker would.
        FileScreens.tap(a.findViewById(R.id.ivGoOn));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void thePickedFileIsZippedIntoZipFolderAndAddedToRecent() throws Exception {
        // Home's files tab: compress, the file picked in its chooser.
        FileCompressActivity a = HomeNav.open(FileCompressActivity.class, FileScreens.pickFromHome(new HomeNav(), 3, notes));
        assertEquals("notes.txt", ((TextView) a.findViewById(R.id.tvFileName)).getText().toString());
        // Compression finishes after the screen opens, so the test waits until the result layout
        // is shown.
        FileScreens.until(() -> a.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        List<RecentBean> recent = RecentBeanStore.getInstance().getCollectList();
        // The newest entry is last in the list; type 4 marks the compressed archive.
        RecentBean last = recent.get(recent.size() - 1);
        assertEquals(4, last.getType());
        File zip = new File(last.getPath());
        // The archive is written into zipFolder under the external files directory.
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zipFolder"), zip.getParentFile());
        assertEquals(zip.getName(), ((TextView) a.findViewById(R.id.tvFileName)).getText().toString());
        assertEquals("Compressed successfully", ((TextView) a.findViewById(R.id.tvTips)).getText().toString());
        try (ZipFile zf = new ZipFile(zip)) {
            // The archive keeps the original file name as its entry name, so "notes.txt" holds
            // "hello zip".
            assertEquals("hello zip", new String(zf.getInputStream(zf.getEntry("notes.txt")).readAllBytes()));
        }

        // "Go on" with an archive is refused; with another file, that one is zipped too.
        pick(a, zip);
        assertEquals("This file is already compressed", FileScreens.toast());
        File photo = new File(notes.getParentFile(), "photo.jpg");
        // Three arbitrary bytes are enough, because only the file's name and the resulting archive
        // are checked.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pick(a, photo);
        assertEquals("photo.jpg", ((TextView) a.findViewById(R.id.tvFileName)).getText().toString());
        // Each successful compression appends one recent entry, so the wait ends when the count
        // grows by one.
        FileScreens.until(() -> RecentBeanStore.getInstance().getCollectList().size() == recent.size() + 1);
        assertTrue(((TextView) a.findViewById(R.id.tvFileName)).getText().toString().endsWith(".zip"));
    }

    /**
     * Builds a recent entry with the given type, path and name and appends it to the shared store,
     * so entries added in order take positions 0, 1, 2 and so on.
     */
    private static RecentBean recent(int type, String path, String name) {
        RecentBean bean = new RecentBean();
        bean.setType(type);
        bean.setPath(path);
        bean.setName(name);
        RecentBeanStore.getInstance().add(bean);
        return bean;
    }

    /** Taps a recent row (or its menu entry, after flEdit) and returns the screen it started. */
    private static Intent tapRecent(RecyclerView rv, int row, int entryId) {
        // A zero entryId taps the row itself. Any other value taps the row's flEdit view to open
        // its popup, then taps that entry. The return value is the next started intent, or null
        // when nothing started.
        FileScreens.tapRow(rv, row, entryId == 0 ? 0 : R.id.flEdit);
        if (entryId != 0) {
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            FileScreens.tap(popup.getContentView().findViewById(entryId));
        }
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String name(RecyclerView rv, int row) {
        // Reads tvName from the bound view holder, so the row must be laid out; that is why
        // laidOut runs before it after a rename.
        return ((TextView) rv.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.tvName)).getText().toString();
    }

    @Test
    public void homesRecentListOpensEachTypeAndSharesRenamesAndDeletesTheZipCompressedFromHome() throws Exception {
        File dir = notes.getParentFile();
        File pic = new File(dir, "pic.png");
        try (FileOutputStream out = new FileOutputStream(pic)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File apk = new File(dir, "app.apk");
        Files.write(apk.toPath(), new byte[8]);
        File folder = new File(dir, "photos");
        folder.mkdirs();
        // Types seeded in order: 1 picture, 2 app package, 3 contact (the path holds the phone and
        // the name holds the contact name), and 5 folder. The zip made next becomes entry 4.
        recent(1, pic.getPath(), null);
        recent(2, apk.getPath(), null);
        recent(3, "555 0100", "Anna");
        recent(5, folder.getPath(), null);
        HomeNav nav = new HomeNav();
        FileCompressActivity a = HomeNav.open(FileCompressActivity.class, FileScreens.pickFromHome(nav, 3, notes));
        FileScreens.until(() -> a.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        // Four entries were seeded first, so the zip's entry is at index 4.
        File zip = new File(RecentBeanStore.getInstance().getCollectList().get(4).getPath());

        // Back on Home, the update button reloads the list: the zip shows and opens.
        RecyclerView rv = nav.recent();
        // The test taps tvUpdate to refresh Home's list, which then shows the zip as its fifth
        // row.
        FileScreens.tap(nav.home.findViewById(R.id.tvUpdate));
        assertEquals(5, rv.getAdapter().getItemCount());
        FileScreens.tapRow(rv, 4, 0);
        assertEquals(zip.getName(), name(rv, 4));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Tapping the zip row starts ACTION_VIEW with type application/zip.
        assertEquals("application/zip", view.getType());
        // Pictures open in their detail screen, apps in the installer, folders in theirs; a contact is copied.
        assertEquals(PicDetailActivity.class.getName(), tapRecent(rv, 0, 0).getComponent().getClassName());
        assertEquals("application/vnd.android.package-archive", tapRecent(rv, 1, 0).getType());
        // A contact row starts no activity; it copies "Name: " and the name, a newline, then
        // "Phone: " and the number to the clipboard.
        assertEquals(null, tapRecent(rv, 2, 0));
        assertEquals("Name: Anna\nPhone: 555 0100", ClipboardUtils.getText().toString());
        assertEquals(FolderDetailActivity.class.getName(), tapRecent(rv, 3, 0).getComponent().getClassName());

        Intent share = tapRecent(rv, 4, R.id.tvShare);
        // The share entry starts a chooser whose EXTRA_INTENT is an ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        tapRecent(rv, 4, R.id.tvRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("packed");
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivConfirm));
        // The rename keeps the ".zip" extension and stays in the same folder, so "packed" becomes
        // zipFolder/packed.zip.
        File packed = new File(zip.getParentFile(), "packed.zip");
        assertTrue(packed.isFile());
        // Rows are laid out again so row 4 is rebound with the new name before it is read.
        HomeNav.laidOut(rv);
        assertEquals("packed.zip", name(rv, 4));
        // A contact cannot be renamed.
        FileScreens.tapRow(rv, 2, R.id.flEdit);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A contact's popup hides the rename entry as INVISIBLE; the popup is then dismissed so
        // the next menu opens a fresh one.
        assertEquals(View.INVISIBLE, popup.getContentView().findViewById(R.id.tvRename).getVisibility());
        popup.dismiss();
        tapRecent(rv, 4, R.id.tvDelete);
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertFalse(packed.exists());
        // Deleting removes the file, the adapter row and the store entry, so five become four in
        // both places.
        assertEquals(4, rv.getAdapter().getItemCount());
        assertEquals(4, RecentBeanStore.getInstance().getCollectList().size());
    }
}
