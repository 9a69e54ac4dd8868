/*
 * Robolectric test of the installed-apps screen that Home starts from its classify entry 4. setUp
 * installs two packages into the shadow package manager: a user package whose sourceDir is a small
 * file, and a package flagged as a system app. The test waits for the list to load and checks that
 * the system package is absent while both the user package and the test's own app are listed. It
 * then checks the info popup, picks the row and confirms, expecting an ACTION_DELETE intent. After
 * the package is removed and the activity pauses and resumes, the row must be gone.
 */
package flc.ast.activity.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.PopupWindow;
import android.widget.TextView;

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
import java.nio.file.Files;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.adapter.ApkManagerAdapter;

@RunWith(RobolectricTestRunner.class)
public class ApkManagerActivityTest {

    /**
     * File used as the package's sourceDir; the popup's location line is compared with its path.
     */
    private File apk;

    @Before
    public void setUp() throws Exception {
        // Clears and re-registers the fake media store and zeroes the fast-click timestamp, so the
        // first tap of this test is not swallowed by a tap from an earlier test.
        FileScreens.reset();
        apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.apk");
        Files.write(apk.toPath(), new byte[2048]);
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.notes";
        info.versionName = "2.1";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        // nonLocalizedLabel supplies the "Notes" name the popup is expected to show.
        info.applicationInfo.nonLocalizedLabel = "Notes";
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        PackageInfo system = new PackageInfo();
        system.packageName = "com.example.system";
        system.applicationInfo = new ApplicationInfo();
        system.applicationInfo.packageName = system.packageName;
        // FLAG_SYSTEM marks this package as the one the screen must leave out of the list.
        system.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(system);
    }

    /**
     * Finds a package by a linear scan of the adapter's data and returns -1 when it is absent.
     * Rows are looked up by name because their order is decided by the screen, not by the test.
     */
    private static int rowOf(ApkManagerAdapter adapter, String pkg) {
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (adapter.getItem(i).pkgName.equals(pkg)) return i;
        }
        return -1;
    }

    @Test
    public void appsAreListedDescribedAndUninstalledThroughTheSystemScreen() {
        // The intent Home starts for classify entry 4 launches the activity. The controller is
        // kept so the test can later pause and resume the activity.
        ActivityController<ApkManagerActivity> controller = Robolectric.buildActivity(ApkManagerActivity.class,
                new HomeNav().tapClassify(4)).setup();
        ApkManagerActivity a = controller.get();
        RecyclerView rv = a.findViewById(R.id.rvApk);
        ApkManagerAdapter adapter = (ApkManagerAdapter) rv.getAdapter();
        // The list fills in asynchronously, so the main looper is run until at least one row
        // exists.
        FileScreens.until(() -> adapter.getItemCount() > 0);
        // System apps are left out; the test's own app is listed.
        assertEquals(-1, rowOf(adapter, "com.example.system"));
        assertTrue(rowOf(adapter, RuntimeEnvironment.getApplication().getPackageName()) >= 0);
        int row = rowOf(adapter, "com.example.notes");
        // Tapping the row's more icon opens a PopupWindow, which is read back from the shadow
        // application.
        FileScreens.tapRow(rv, row, R.id.ivMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Notes", ((TextView) popup.getContentView().findViewById(R.id.tvName)).getText().toString());
        assertEquals(apk.getPath(), ((TextView) popup.getContentView().findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("apk", ((TextView) popup.getContentView().findViewById(R.id.tvFormat)).getText().toString());
        popup.dismiss();

        // The first edit tap enters selection mode. A tap on the whole row (child id 0) then
        // selects it, and a second edit tap opens the confirm dialog.
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        FileScreens.tapRow(rv, row, 0);
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        FileScreens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent uninstall = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        // The package is named through a "package:" data URI, as ACTION_DELETE expects.
        assertEquals("package:com.example.notes", uninstall.getDataString());
        // The user confirms on the system screen and comes back: the row goes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.notes");
        // Pausing and then resuming mimics coming back from the system uninstall screen. The
        // assertion that follows runs straight away, with no waiting.
        controller.pause().resume();
        assertEquals(-1, rowOf(adapter, "com.example.notes"));
    }
}
