package flc.ast;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import cylxx.bbxh.kiet.R;
import util.StorageUtil2;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Before
    public void setUp() {
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void worksListShowsWhatAnEditorSavedInMyWork() throws Exception {
        File work = new File(StorageUtil2.getRootPath() + "/MyWork/mix.mp3");
        work.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(work)) {
            out.write(new byte[16]);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView works = home.findViewById(R.id.rvWork);
        works.measure(1000, 1000);
        works.layout(0, 0, 1000, 1000);
        assertEquals(View.GONE, home.findViewById(R.id.tvNoWork).getVisibility());
        assertEquals("mix.mp3", ((TextView) works.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
    }
}
