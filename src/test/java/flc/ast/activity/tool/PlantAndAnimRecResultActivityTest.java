/*
 * Covers Home's plant and animal entries and the result list they share. The list tests set the
 * image path and both result lists directly on the screen's statics, then build it. Scores are
 * given as fractions and must show as whole percentages.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;
import stark.common.apis.base.AnimalRecRet;
import stark.common.apis.base.PlantRecRet;

/** Plant and animal recognition, and the result screen both share. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlantAndAnimRecResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theRecognitionServicesAnswerUnavailable() throws Exception {
        // Home's plant and animal entries: a failed answer shows no_find_data and opens nothing.
        HomeNav nav = ToolTests.home(tmp.getRoot(), "A LEAF");
        // Null back means no screen was started and the expected toast text was shown.
        assertNull(ToolTests.tapFunc(nav, 1, "Nothing was recognized"));
        assertNull(ToolTests.tapFunc(nav, 2, "Nothing was recognized"));
    }

    @Test
    public void listsThePlantMatchesWithTheirConfidence() {
        // The statics are read when the screen is built, so all three are set before open.
        PlantAndAnimRecResultActivity.sImgPath = "";
        PlantAndAnimRecResultActivity.sPlantRets = Arrays.asList(plant("Rose", 0.92), plant("Peony", 0.05));
        // The animal list is cleared so that only the plant matches can be listed.
        PlantAndAnimRecResultActivity.sAnimRets = null;
        RecyclerView rv = open();
        assertEquals(2, rv.getChildCount());
        assertEquals("Rose", text(rv, 0, R.id.tvName));
        // A score of 0.92 shows as 92%, the fraction times 100 with a percent sign.
        assertEquals("92%", text(rv, 0, R.id.tvScore));
        assertEquals("Peony", text(rv, 1, R.id.tvName));
    }

    @Test
    public void listsTheAnimalMatchesWhenThePlantOnesAreCleared() {
        AnimalRecRet cat = new AnimalRecRet();
        cat.name = "Cat";
        cat.score = 0.8;
        PlantAndAnimRecResultActivity.sImgPath = "";
        PlantAndAnimRecResultActivity.sAnimRets = Arrays.asList(cat);
        PlantAndAnimRecResultActivity.sPlantRets = null;
        RecyclerView rv = open();
        assertEquals(1, rv.getChildCount());
        assertEquals("Cat", text(rv, 0, R.id.tvName));
        // A score of 0.8 shows as 80%.
        assertEquals("80%", text(rv, 0, R.id.tvScore));
    }

    private static RecyclerView open() {
        PlantAndAnimRecResultActivity screen = Robolectric.buildActivity(PlantAndAnimRecResultActivity.class).setup().get();
        // Idling runs anything posted to the main looper during setup before the list's rows are
        // counted.
        ShadowLooper.idleMainLooper();
        return screen.findViewById(R.id.rvRet);
    }

    private static PlantRecRet plant(String name, double score) {
        PlantRecRet ret = new PlantRecRet();
        ret.name = name;
        ret.score = score;
        return ret;
    }

    private static String text(RecyclerView rv, int row, int id) {
        // Row views are taken by child index, which matches the list position only while every row
        // is laid out and none has scrolled off.
        return ((TextView) rv.getChildAt(row).findViewById(id)).getText().toString();
    }
}
