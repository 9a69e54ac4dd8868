/*
 * Robolectric test for the folder screen that lists a directory's files. The recent list and the
 * conversion list both open it. Two one-byte PNGs in zipFolder/photos make two rows. The test
 * checks that a picture opens in PicDetailActivity, then renames through the row menu's dialog,
 * keeping the extension and refusing a name another file has. It then deletes both files, which
 * shows the empty view, and finally checks that tapping the title finishes the screen.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.file.FileScreens;
import flc.ast.adapter.ZipFileAdapter;

@RunWith(RobolectricTestRunner.class)
public class FolderDetailActivityTest {

    /**
     * A folder laid out as the decompress screen writes one, under zipFolder.
     */
    private File folder;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zipFolder/photos");
        folder.mkdirs();
        Files.write(new File(folder, "a.png").toPath(), new byte[]{1});
        Files.write(new File(folder, "b.png").toPath(), new byte[]{2});
    }

    /** As the recent list (a type 5 entry) and the conversion list open it. */
    private FolderDetailActivity open() {
        // start only queues the intent, so the activity is built from the intent popped off the
        // application's queue.
        FolderDetailActivity.start(RuntimeEnvironment.getApplication(), folder.getPath());
        return Robolectric.buildActivity(FolderDetailActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    /**
     * Searches the adapter by file name and returns -1 when the name is not listed.
     */
    private static int rowOf(RecyclerView rv, String name) {
        ZipFileAdapter adapter = (ZipFileAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /** Opens the row's menu and taps one of its entries. */
    private static void menu(RecyclerView rv, String name, int entryId) {
        FileScreens.tapRow(rv, rowOf(rv, name), R.id.flMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        FileScreens.tap(popup.getContentView().findViewById(entryId));
    }

    @Test
    public void filesOpenByTypeAndAreRenamedAndDeleted() {
        FolderDetailActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvFile);
        assertEquals(2, rv.getAdapter().getItemCount());
        // A .png row opens the picture detail screen.
        FileScreens.tapRow(rv, rowOf(rv, "a.png"), 0);
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicDetailActivity.class.getName(), detail.getComponent().getClassName());

        // The typed name keeps the extension; a name another listed file has is refused.
        menu(rv, "a.png", R.id.tvRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("b");
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivConfirm));
        assertEquals("This name already exists", FileScreens.toast());
        // The refused rename leaves a.png on disk unchanged.
        assertTrue(new File(folder, "a.png").exists());
        menu(rv, "a.png", R.id.tvRename);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etName)).setText("c");
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.ivConfirm));
        // "c" plus the kept extension gives c.png on disk and in the list.
        assertTrue(new File(folder, "c.png").exists());
        assertTrue(rowOf(rv, "c.png") >= 0);

        // Each delete is confirmed in a dialog; removing both files leaves the list empty.
        menu(rv, "c.png", R.id.tvDelete);
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertFalse(new File(folder, "c.png").exists());
        menu(rv, "b.png", R.id.tvDelete);
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        assertEquals(View.VISIBLE, a.findViewById(R.id.llEmpty).getVisibility());

        // The title view acts as the back control and finishes the screen.
        FileScreens.tap(a.findViewById(R.id.tvTitle));
        assertTrue(a.isFinishing());
    }
}
