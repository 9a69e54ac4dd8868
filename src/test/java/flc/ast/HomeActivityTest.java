package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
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

    private HomeActivity mHome;

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    private HomeActivity home() {
        mHome = Robolectric.buildActivity(HomeActivity.class).setup().get();
        return mHome;
    }

    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    private static List<String> titles(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        laidOut(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString());
        }
        return titles;
    }

    private RecyclerView grid(int fragmentGridId) {
        return mHome.findViewById(fragmentGridId);
    }

    private Intent tap(RecyclerView rv, int position) {
        // A user's pause between taps, so that the fast-click guard lets the next one through.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        laidOut(rv).getChildAt(position).performClick();
        return Shadows.shadowOf(mHome).getNextStartedActivity();
    }

    @Test
    public void homeShowsBothTabsWithEveryEntry() {
        home();
        assertTrue(mHome.findViewById(R.id.rvTool).isShown());
        String[] func = mHome.getResources().getStringArray(R.array.func_title);
        String[] tool = mHome.getResources().getStringArray(R.array.tool_title);
        assertEquals(Arrays.asList(func).subList(0, 10), titles(mHome.findViewById(R.id.rvFunc)).subList(0, 10));
        assertEquals(Arrays.asList(tool).subList(0, 5), titles(mHome.findViewById(R.id.rvTool)));
        mHome.findViewById(R.id.tvTabFile).performClick();
        assertFalse(mHome.findViewById(R.id.rvTool).isShown());
        String[] files = mHome.getResources().getStringArray(R.array.file_arr);
        String[] classify = mHome.getResources().getStringArray(R.array.classify_arr);
        ViewGroup manager = (ViewGroup) ((ViewGroup) mHome.findViewById(R.id.flContainer)).getChildAt(2);
        RecyclerView[] grids = gridsOf(manager);
        assertEquals(Arrays.asList(classify).subList(0, 5), titles(grids[0]));
        assertEquals(Arrays.asList(files[0], files[2], files[3], files[4]), titles(grids[1]));
    }

    private static RecyclerView[] gridsOf(ViewGroup root) {
        List<RecyclerView> found = new ArrayList<>();
        collect(root, found);
        return found.toArray(new RecyclerView[0]);
    }

    private static void collect(View view, List<RecyclerView> found) {
        if (view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    @Test
    public void toolEntriesOpenTheirScreens() {
        home();
        assertEquals(VoiceRecActivity.class.getName(), tap(mHome.findViewById(R.id.rvFunc), 0).getComponent().getClassName());
        assertEquals(CalculatorActivity.class.getName(), tap(mHome.findViewById(R.id.rvTool), 0).getComponent().getClassName());
    }

    @Test
    public void createEntriesOpenThePickersWithTheirModesAndTheCastScreen() {
        home();
        mHome.findViewById(R.id.tvTabCreate).performClick();
        RecyclerView create = mHome.findViewById(R.id.rvCreate);
        int[][] album = {{2, 0}, {1, 1}, {9, 0}, {10, 0}, {11, 0}, {12, 0}};
        for (int i = 0; i < album.length; i++) {
            Intent intent = tap(create, i);
            assertEquals(ChooseAlbumActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(album[i][0], intent.getIntExtra("mode", -1));
            assertEquals(album[i][1] == 1, intent.getBooleanExtra("type", false));
        }
        int[] audioTypes = {5, 6, 4, 7, 8, 3};
        for (int i = 0; i < audioTypes.length; i++) {
            Intent intent = tap(create, 6 + i);
            assertEquals(SelectAudioActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(audioTypes[i], intent.getIntExtra("type", -1));
        }
        assertEquals(CastScreenActivity.class.getName(), tap(create, 12).getComponent().getClassName());
    }

    @Test
    public void worksListShowsWhatAnEditorSavedAndOpensAudioWithoutClosingHome() throws Exception {
        File work = new File(StorageUtil2.getRootPath() + "/MyWork/mix.mp3");
        work.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(work)) {
            out.write(new byte[16]);
        }
        home();
        mHome.findViewById(R.id.tvTabCreate).performClick();
        RecyclerView works = laidOut(mHome.findViewById(R.id.rvWork));
        assertEquals(View.GONE, mHome.findViewById(R.id.tvNoWork).getVisibility());
        assertEquals("mix.mp3", ((TextView) works.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        Intent intent = tap(works, 0);
        assertEquals(AudioPreviewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(work.getPath(), intent.getStringExtra("path"));
        assertFalse(mHome.isFinishing());
    }

    @Test
    public void recentListShowsAnEntryAddedElsewhereAndTheFilesEntriesOpen() throws Exception {
        File zipFile = new File(StorageUtil2.getRootPath() + "/zipFolder/a.zip");
        zipFile.getParentFile().mkdirs();
        zipFile.createNewFile();
        RecentBean zip = new RecentBean();
        zip.setType(4);
        zip.setName("a.zip");
        zip.setPath(StorageUtil2.getRootPath() + "/zipFolder/a.zip");
        RecentBeanStore.getInstance().add(zip);
        home();
        mHome.findViewById(R.id.tvTabFile).performClick();
        ViewGroup manager = (ViewGroup) ((ViewGroup) mHome.findViewById(R.id.flContainer)).getChildAt(2);
        RecyclerView[] grids = gridsOf(manager);
        RecyclerView recent = laidOut(grids[2]);
        assertEquals("a.zip", ((TextView) recent.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals(Intent.ACTION_VIEW, tap(recent, 0).getAction());
        assertEquals(FileChangeActivity.class.getName(), tap(grids[1], 1).getComponent().getClassName());
    }
}
