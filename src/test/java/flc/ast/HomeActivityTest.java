/*
 * Drives HomeActivity through HomeNav the way a user would, switching tabs, tapping list entries
 * and reading the intents those taps start. The tests check that each tab's lists show the titles
 * from their string arrays, that entries open the expected screens with the expected extras, and
 * that the works and recent lists pick up a file and an entry created before the activity starts.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.activity.SelectAudioActivity;
import flc.ast.activity.audio.AudioPreviewActivity;
import flc.ast.activity.calculate.CalculatorActivity;
import flc.ast.activity.cast.CastScreenActivity;
import flc.ast.activity.change.FileChangeActivity;
import flc.ast.activity.tool.VoiceRecActivity;
import flc.ast.bean.RecentBean;
import store.RecentBeanStore;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Collects the tvTitle text of every child after the list is laid out; children exist only for
     * rows that fit the measured height, so only those rows are read.
     */
    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        HomeNav.laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Reads the started activity's class from the intent's explicit component; an implicit intent
     * has none.
     */
    private static String screen(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void homeShowsBothTabsWithEveryEntry() {
        HomeNav nav = new HomeNav();
        HomeActivity home = nav.home;
        assertTrue(home.findViewById(R.id.rvTool).isShown());
        String[] func = home.getResources().getStringArray(R.array.func_title);
        String[] tool = home.getResources().getStringArray(R.array.tool_title);
        assertEquals(Arrays.asList(func), titles(home.findViewById(R.id.rvFunc)));
        assertEquals(Arrays.asList(tool), titles(home.findViewById(R.id.rvTool)));
        String[] files = home.getResources().getStringArray(R.array.file_arr);
        String[] classify = home.getResources().getStringArray(R.array.classify_arr);
        // Opening a files-tab list switches tabs, so the tools list is no longer shown afterwards.
        assertEquals(Arrays.asList(classify), titles(nav.managerList(R.id.rvClassify)));
        assertFalse(home.findViewById(R.id.rvTool).isShown());
        // The files tab's function list shows file_arr without its second entry, so position 1
        // there is files[2].
        assertEquals(Arrays.asList(files[0], files[2], files[3], files[4]), titles(nav.managerList(R.id.rvFunc)));
    }

    @Test
    public void toolEntriesOpenTheirScreens() {
        HomeNav nav = new HomeNav();
        assertEquals(VoiceRecActivity.class.getName(), screen(nav.tapFunc(0)));
        assertEquals(CalculatorActivity.class.getName(), screen(nav.tapTool(0)));
    }

    @Test
    public void createEntriesOpenThePickersWithTheirModesAndTheCastScreen() {
        HomeNav nav = new HomeNav();
        // Each row is {mode extra, type flag}; positions 0..5 all open ChooseAlbumActivity, and
        // only position 1 must carry type true.
        int[][] album = {{2, 0}, {1, 1}, {9, 0}, {10, 0}, {11, 0}, {12, 0}};
        for (int i = 0; i < album.length; i++) {
            Intent intent = nav.tapCreate(i);
            assertEquals(ChooseAlbumActivity.class.getName(), screen(intent));
            assertEquals(album[i][0], intent.getIntExtra("mode", -1));
            assertEquals(album[i][1] == 1, intent.getBooleanExtra("type", false));
        }
        // Positions 6..11 open SelectAudioActivity with these int type extras in order; for
        // example, position 6 carries 5.
        int[] audioTypes = {5, 6, 4, 7, 8, 3};
        for (int i = 0; i < audioTypes.length; i++) {
            Intent intent = nav.tapCreate(6 + i);
            assertEquals(SelectAudioActivity.class.getName(), screen(intent));
            assertEquals(audioTypes[i], intent.getIntExtra("type", -1));
        }
        assertEquals(CastScreenActivity.class.getName(), screen(nav.tapCreate(12)));
    }

    @Test
    public void worksListShowsWhatAnEditorSavedAndOpensAudioWithoutClosingHome() throws Exception {
        // The file is written under MyWork before HomeActivity is built, so the works list finds
        // it when it loads.
        File work = new File(StorageUtil2.getRootPath() + "/MyWork/mix.mp3");
        work.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(work)) {
            out.write(new byte[16]);
        }
        HomeNav nav = new HomeNav();
        // The works list lives on the create tab, so that tab is opened before the list is laid
        // out.
        nav.home.findViewById(R.id.tvTabCreate).performClick();
        RecyclerView works = HomeNav.laidOut(nav.home.findViewById(R.id.rvWork));
        assertEquals(View.GONE, nav.home.findViewById(R.id.tvNoWork).getVisibility());
        assertEquals("mix.mp3", ((TextView) works.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        Intent intent = nav.tap(works, 0);
        assertEquals(AudioPreviewActivity.class.getName(), screen(intent));
        assertEquals(work.getPath(), intent.getStringExtra("path"));
        // Opening the audio preview must leave HomeActivity running.
        assertFalse(nav.home.isFinishing());
    }

    @Test
    public void recentListShowsAnEntryAddedElsewhereAndTheFilesEntriesOpen() throws Exception {
        File zipFile = new File(StorageUtil2.getRootPath() + "/zipFolder/a.zip");
        zipFile.getParentFile().mkdirs();
        zipFile.createNewFile();
        RecentBean zip = new RecentBean();
        zip.setType(4);
        zip.setName("a.zip");
        zip.setPath(zipFile.getPath());
        // The entry goes into the shared RecentBeanStore before HomeNav builds the activity, so
        // the files tab's recent list shows it as its first row.
        RecentBeanStore.getInstance().add(zip);
        HomeNav nav = new HomeNav();
        RecyclerView recent = nav.recent();
        assertEquals("a.zip", ((TextView) recent.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        // A recent archive opens through an implicit ACTION_VIEW intent rather than one of the
        // app's screens.
        assertEquals(Intent.ACTION_VIEW, nav.tap(recent, 0).getAction());
        // Position 1 of the files-tab function list is files[2], in the order checked above.
        assertEquals(FileChangeActivity.class.getName(), screen(nav.tapFile(1)));
    }
}
