/*
 * Robolectric tests for the decompress screen opened from Home's files tab with an archive picked
 * in its chooser. A zip of two text entries is unpacked into a zipFolder subfolder named after the
 * archive. The screen then shows the folder name and success text and appends a type 5 recent
 * entry with that path. A damaged archive and an empty one each give the same failure toast and
 * leave the result hidden. A non-archive picked through "Go on" is refused before processing, so
 * the path shown is not changed.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.activity.file.FileScreens;
import flc.ast.bean.RecentBean;
import store.RecentBeanStore;

@RunWith(RobolectricTestRunner.class)
public class FileDecompressActivityTest {

    /**
     * The Download directory under external files, where each test writes the archives it picks.
     */
    private File dir;

    @Before
    public void setUp() {
        FileScreens.reset();
        FileScreens.grantAllFiles();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Download");
    }

    /**
     * Writes a zip whose entries each hold "text of " plus the entry name; with no entry names it
     * produces an empty archive.
     */
    private File zip(String name, String... entries) throws Exception {
        File zip = new File(dir, name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                out.write(("text of " + entry).getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    /** Home's files tab: decompress, the archive picked in its chooser. */
    private static FileDecompressActivity open(File archive) {
        // The second argument selects Home's decompress entry, and the archive is given as the
        // chooser's answer.
        return HomeNav.open(FileDecompressActivity.class, FileScreens.pickFromHome(new HomeNav(), 2, archive));
    }

    /**
     * Taps "Go on" and answers the chooser it starts with RESULT_OK and the file's Uri.
     */
    private static void pick(FileDecompressActivity a, File file) {
        FileScreens.tap(a.findViewById(R.id.ivGoOn));
        ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    @Test
    public void theZipIsUnpackedIntoZipFolderAndTheFolderAddedToRecent() throws Exception {
        FileDecompressActivity a = open(zip("photos.zip", "a.txt", "b.txt"));
        assertEquals("photos.zip", ((TextView) a.findViewById(R.id.tvPath)).getText().toString());
        // Unpacking finishes after the screen opens, so the test waits for the result block.
        FileScreens.until(() -> a.findViewById(R.id.llResult).getVisibility() == View.VISIBLE);
        // Output goes to zipFolder/<archive name without extension>, so photos.zip becomes
        // zipFolder/photos.
        File out = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zipFolder/photos");
        assertEquals("text of b.txt", new String(Files.readAllBytes(new File(out, "b.txt").toPath())));
        // After success tvPath shows the output folder's name instead of the archive's.
        assertEquals("photos", ((TextView) a.findViewById(R.id.tvPath)).getText().toString());
        assertEquals("Decompressed successfully", ((TextView) a.findViewById(R.id.tvTip)).getText().toString());
        List<RecentBean> recent = RecentBeanStore.getInstance().getCollectList();
        // Type 5 marks a folder; the entry's path is the unpacked folder.
        assertEquals(5, recent.get(recent.size() - 1).getType());
        assertEquals(out.getPath(), recent.get(recent.size() - 1).getPath());
    }

    @Test
    public void otherTypesAreRefusedAndADamagedOrEmptyArchiveGivesAHint() throws Exception {
        File damaged = new File(dir, "damaged.zip");
        // Plain text under a .zip name gives an archive that cannot be read.
        Files.write(damaged.toPath(), "not an archive".getBytes());
        FileDecompressActivity a = open(damaged);
        FileScreens.until(() -> "The file could not be processed".equals(FileScreens.toast()));
        assertEquals(View.GONE, a.findViewById(R.id.llResult).getVisibility());
        // Both failures show the same text, so the toast count is saved to wait for a new toast
        // rather than seeing the old one.
        int toasts = ShadowToast.shownToastCount();
        pick(a, zip("empty.zip"));
        FileScreens.until(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("The file could not be processed", FileScreens.toast());
        assertEquals(View.GONE, a.findViewById(R.id.llResult).getVisibility());
        File txt = new File(dir, "notes.txt");
        Files.write(txt.toPath(), "x".getBytes());
        pick(a, txt);
        // A .txt is refused by type with its own message, and tvPath keeps the last archive's
        // name.
        assertEquals("Only ZIP and RAR files are supported", FileScreens.toast());
        assertEquals("empty.zip", ((TextView) a.findViewById(R.id.tvPath)).getText().toString());
    }
}
