/*
 * Robolectric tests for the conversion screen and the records it keeps in the ChangeRecord folder
 * under the app's external files directory. The first test writes two real PNGs and registers them
 * with FileScreens. It then picks both in the album chooser and checks that the result screen
 * shows two pages and that saving writes a PDF into ChangeRecord. That PDF is then listed and
 * opens with a PDF view intent. The second test seeds ChangeRecord with a folder and two PDFs,
 * then opens, renames and deletes them through the row menu and its dialogs. Helpers share the
 * application's queue of started activities, so each tap's intent must be consumed before the next
 * is read.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.file.FileScreens;
import flc.ast.adapter.ChangeAdapter;

@RunWith(RobolectricTestRunner.class)
public class FileChangeActivityTest {

    /**
     * The ChangeRecord directory that the conversion list shows; the tests check files here
     * against the rows on screen.
     */
    private File records;

    @Before
    public void setUp() {
        // Runs before each test so FileScreens begins from its reset state and earlier tests do
        // not affect this one.
        FileScreens.reset();
        records = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "ChangeRecord");
    }

    /** Home's files tab: conversion. */
    private static ActivityController<FileChangeActivity> open() {
        // setup() moves the activity through create, start and resume, so its views exist before
        // any findViewById.
        return Robolectric.buildActivity(FileChangeActivity.class, new HomeNav().tapFile(1)).setup();
    }

    /**
     * Waits for the next queued start, removes it from the queue, checks it targets cls, and
     * builds that activity from the same intent so its extras arrive.
     */
    private static <T extends android.app.Activity> T next(Class<T> cls) {
        // The start can be queued after the tap returns, so this polls with peek, which leaves the
        // intent in place for the get on the next line.
        FileScreens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Linear search of the adapter by item name; it returns -1 when no row matches, which the
     * delete checks rely on.
     */
    private static int rowOf(RecyclerView rv, String name) {
        ChangeAdapter adapter = (ChangeAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /**
     * Taps the row's flMore view to open its popup, then taps entryId inside the most recent popup
     * window, so the row must exist.
     */
    private static void menu(RecyclerView rv, String name, int entryId) {
        FileScreens.tapRow(rv, rowOf(rv, name), R.id.flMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FileScreens.tap(popup.getContentView().findViewById(entryId));
    }

    @Test
    public void twoPicturesBecomeATwoPagePdfListedAsARecord() throws Exception {
        // Real 40x30 PNG bytes are written so that code decoding the pictures gets valid images.
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        for (String name : new String[]{"a.png", "b.png"}) {
            File png = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            FileScreens.add("images", png, "image/png", 0);
        }
        // Both media permissions are granted before open(), ahead of the album screen reading the
        // two images added above.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        ActivityController<FileChangeActivity> controller = open();
        FileChangeActivity a = controller.get();
        // ChangeRecord is still empty at this point, so the empty-state view shows.
        assertEquals(View.VISIBLE, a.findViewById(R.id.noRecordView).getVisibility());
        FileScreens.tap(a.findViewById(R.id.ivImg2Pdf));
        ChooseAlbumActivity album = next(ChooseAlbumActivity.class);
        RecyclerView rv = album.findViewById(R.id.rvAlbum);
        // The album fills its list after it starts, so the test waits until both added pictures
        // are rows.
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 2);
        // A view id of 0 taps the row itself; tapping row 0 and then row 1 selects both pictures.
        FileScreens.tapRow(rv, 0, 0);
        FileScreens.tapRow(rv, 1, 0);
        FileScreens.tap(album.findViewById(R.id.tvConfirm));
        ChangeResultActivity result = next(ChangeResultActivity.class);
        androidx.viewpager.widget.ViewPager pager = result.findViewById(R.id.pdfViewPager);
        // Two selected pictures give two pages in the result pager.
        assertEquals(2, pager.getAdapter().getCount());
        FileScreens.tap(result.findViewById(R.id.ivSave));
        // The saved PDF is named from the result screen's "title" extra plus ".pdf"; for a title T
        // the file is ChangeRecord/T.pdf.
        String name = result.getIntent().getStringExtra("title") + ".pdf";
        assertTrue(new File(records, name).isFile());

        // The test relies on this pause and resume to bring the saved PDF into rvChange before it
        // searches the list.
        controller.pause().resume();
        RecyclerView list = a.findViewById(R.id.rvChange);
        FileScreens.tapRow(list, rowOf(list, name), 0);
        // Tapping a PDF record starts an ACTION_VIEW intent of type application/pdf rather than an
        // in-app screen.
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
    }

    @Test
    public void recordsAreRenamedDeletedAndFoldersOpened() throws Exception {
        // A folder and two empty PDFs give three rows, so folders are listed alongside files.
        new File(records, "pages").mkdirs();
        new File(records, "a.pdf").createNewFile();
        new File(records, "b.pdf").createNewFile();
        FileChangeActivity a = open().get();
        RecyclerView rv = a.findViewById(R.id.rvChange);
        assertEquals(3, rv.getAdapter().getItemCount());
        // A folder row opens FolderDetailActivity.
        FileScreens.tapRow(rv, rowOf(rv, "pages"), 0);
        assertEquals(FolderDetailActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());

        // The typed name gets the record's ".pdf" extension, so "b" becomes b.pdf, which already
        // exists and is refused with a toast.
        menu(rv, "a.pdf", R.id.tvRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("b");
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivConfirm));
        assertEquals("This name already exists", FileScreens.toast());
        // A second rename to "c" succeeds and changes both the file on disk and its row.
        menu(rv, "a.pdf", R.id.tvRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("c");
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivConfirm));
        assertTrue(new File(records, "c.pdf").isFile());
        assertTrue(rowOf(rv, "c.pdf") >= 0);

        // Delete asks for confirmation first; tvConfirm removes the file and its row, so rowOf
        // then returns -1.
        menu(rv, "c.pdf", R.id.tvDelete);
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertFalse(new File(records, "c.pdf").exists());
        assertEquals(-1, rowOf(rv, "c.pdf"));
    }
}
