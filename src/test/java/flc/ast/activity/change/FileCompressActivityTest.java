package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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

    private File notes;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        FileScreens.grantAllFiles();
        notes = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "notes.txt");
        Files.write(notes.toPath(), "hello zip".getBytes());
    }

    /** Picks the file in the chooser the screen opened. */
    private static void pick(FileCompressActivity a, File file) {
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
        FileScreens.until(() -> a.findViewById(R.id.resultLayout).getVisibility() == View.VISIBLE);
        List<RecentBean> recent = RecentBeanStore.getInstance().getCollectList();
        RecentBean last = recent.get(recent.size() - 1);
        assertEquals(4, last.getType());
        File zip = new File(last.getPath());
        assertEquals(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "zipFolder"), zip.getParentFile());
        assertEquals(zip.getName(), ((TextView) a.findViewById(R.id.tvFileName)).getText().toString());
        assertEquals("Compressed successfully", ((TextView) a.findViewById(R.id.tvTips)).getText().toString());
        try (ZipFile zf = new ZipFile(zip)) {
            assertEquals("hello zip", new String(zf.getInputStream(zf.getEntry("notes.txt")).readAllBytes()));
        }

        // "Go on" with an archive is refused; with another file, that one is zipped too.
        pick(a, zip);
        assertEquals("This file is already compressed", FileScreens.toast());
        File photo = new File(notes.getParentFile(), "photo.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        pick(a, photo);
        assertEquals("photo.jpg", ((TextView) a.findViewById(R.id.tvFileName)).getText().toString());
        FileScreens.until(() -> RecentBeanStore.getInstance().getCollectList().size() == recent.size() + 1);
        assertTrue(((TextView) a.findViewById(R.id.tvFileName)).getText().toString().endsWith(".zip"));
    }
}
