/*
 * Runs Home's entry 3 on camera shots drawn from ID-card lines. It checks either the result
 * screen's fields or the toast that each rejected case gives. shootAndRecognize redraws the shot
 * before every tap, so several cases can run one after another against one HomeNav.
 */
package flc.ast.activity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cylxx.bbxh.kiet.R;
import flc.ast.HomeNav;

/** The tools tab's ID-card entry, from the camera shot to the result screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdResultActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // ToolFragment case 3: shoot, recognise; number types -1, 0, 2, 3 and 4 only toast, others open
    // the result screen.
    private Intent shootAndRecognize(HomeNav nav, String toast, String... cardLines) throws Exception {
        // The shot is written before the tap so that the tap picks up this shot.
        ToolTests.cameraPicture(tmp.getRoot(), cardLines);
        return ToolTests.tapFunc(nav, 3, toast);
    }

    @Test
    public void readsTheFrontOfACardAndShowsItsFields() throws Exception {
        HomeNav nav = ToolTests.home(tmp.getRoot());
        Intent next = shootAndRecognize(nav, null, "Name ZHANG SAN", "Sex Male  Nation Han",
                "Birth 1990 03 07", "Address 1 MAIN STREET", "ID No 110105199003071239");
        IdResultActivity screen = ToolTests.open(next, IdResultActivity.class);
        // The parsed result is read from the screen's static field, and its number type must be 1
        // for this front-of-card shot.
        assertEquals(1, IdResultActivity.sIdCardRet.idcard_number_type);
        assertEquals("Name: ZHANG SAN", text(screen, R.id.tvName));
        assertEquals("Sex: Male", text(screen, R.id.tvSex));
        assertEquals("Nation: Han", text(screen, R.id.tvNation));
        assertEquals("Birth: 1990 03 07", text(screen, R.id.tvBirth));
        assertEquals("Address: 1 MAIN STREET", text(screen, R.id.tvAddress));
        assertEquals("ID number: 110105199003071239", text(screen, R.id.tvIdNum));
    }

    @Test
    public void theBackOfACardABadNumberAndMismatchesOnlyToast() throws Exception {
        HomeNav nav = ToolTests.home(tmp.getRoot());
        // The back shows no number: id_empty_tips.
        assertNull(shootAndRecognize(nav, "No ID number was found", "Issued by CITY POLICE", "Valid 2020.01.01-2030.01.01"));
        // A wrong check digit: id_illegal_tips.
        assertNull(shootAndRecognize(nav, "The ID number is not valid", "Name ZHANG SAN", "ID No 110105199003071238"));
        // A female sex against an odd sequence digit: id_gender_no_equals_tips.
        assertNull(shootAndRecognize(nav, "The gender does not match the ID number",
                "Sex Female", "Birth 1990 03 07", "ID No 110105199003071239"));
        // Another birth date: id_birth_no_equals_tips.
        assertNull(shootAndRecognize(nav, "The date of birth does not match the ID number",
                "Sex Male", "Birth 1991 03 07", "ID No 110105199003071239"));
    }

    private static String text(IdResultActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
