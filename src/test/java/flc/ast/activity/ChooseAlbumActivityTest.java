/*
 * Tests the picture picker against a media store of two pictures, a red one in row 0 and a blue
 * one in row 1. choose starts the picker from a bare host with a mode and a limit, waits for both
 * rows, taps the requested rows and confirms. The tests check which screen was started and with
 * which path extras. The other case checks that the picker stays open, shows a toast and starts
 * nothing.
 */
package flc.ast.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;
import flc.ast.activity.other.MadePosterActivity;
import flc.ast.activity.other.PicPuzzleActivity;
import flc.ast.activity.other.PicSpecialEffectsActivity;
import flc.ast.activity.tool.WaterMarkActivity;

@RunWith(RobolectricTestRunner.class)
public class ChooseAlbumActivityTest {

    /**
     * Rewritten before every test; the order passed to Pics.media makes sFirst row 0 and sSecond
     * row 1.
     */
    private static String sFirst, sSecond;

    @Before
    public void pictures() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        sFirst = Pics.png(dir, "a.png", 20, 20, Color.RED).getPath();
        sSecond = Pics.png(dir, "b.png", 20, 20, Color.BLUE).getPath();
        // media clears the earlier lists and re-creates the provider, so each test sees exactly
        // these two rows.
        Pics.media(sFirst, sSecond);
    }

    /** The picker for mode, up to count pictures, with the rows tapped in order. */
    private static ChooseAlbumActivity choose(int mode, int count, int... rows) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The host only records the start intent; Pics.next checks its class and builds the picker
        // from it.
        ChooseAlbumActivity.start(host, false, mode, count);
        ChooseAlbumActivity choose = Pics.next(host, ChooseAlbumActivity.class);
        RecyclerView album = choose.findViewById(R.id.rvAlbum);
        // The album loads off the main thread; waitFor pumps the main looper until both rows are
        // present and fails after 500 tries.
        Pics.waitFor(() -> album.getAdapter().getItemCount() == 2);
        assertEquals("Choose pictures", ((TextView) choose.findViewById(R.id.tvTitle)).getText().toString());
        for (int row : rows) {
            Pics.tapRow(album, row);
        }
        // Pics.tap first advances the looper by a second so the fast-tap guard does not drop the
        // confirm.
        Pics.tap(choose.findViewById(R.id.tvConfirm));
        return choose;
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each started screen can be checked
     * only once.
     */
    private static Intent started(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void eachPictureModeOpensItsScreenWithTheChosenPaths() throws Exception {
        // Mode 2 with limit 1 and row 0 gives PhotoEditActivity with sFirst as the single "path"
        // string.
        ChooseAlbumActivity edit = choose(2, 1, 0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.selectedLayout).getVisibility());
        assertEquals("Confirm (1)", ((TextView) edit.findViewById(R.id.tvConfirm)).getText().toString());
        assertEquals(sFirst, started(edit, PhotoEditActivity.class).getStringExtra("path"));
        // Modes 12 and 15 also pass one string path; row 1 yields sSecond.
        assertEquals(sSecond, started(choose(12, 1, 1), PicSpecialEffectsActivity.class).getStringExtra("path"));
        assertEquals(sFirst, started(choose(15, 1, 0), WaterMarkActivity.class).getStringExtra("path"));

        // Modes 9 and 10 pass a string list in tap order: rows 1 then 0 give [sSecond, sFirst].
        // Only these multi-picture cases are checked for finishing.
        ChooseAlbumActivity puzzle = choose(9, 9, 0, 1);
        assertEquals(Arrays.asList(sFirst, sSecond), started(puzzle, PicPuzzleActivity.class).getStringArrayListExtra("path"));
        assertTrue(puzzle.isFinishing());
        ChooseAlbumActivity poster = choose(10, 9, 1, 0);
        assertEquals(Arrays.asList(sSecond, sFirst), started(poster, MadePosterActivity.class).getStringArrayListExtra("path"));
        assertTrue(poster.isFinishing());
    }

    @Test
    public void nothingChosenTooManyOrTooFewStayOnThePicker() throws Exception {
        // No row tapped: confirm only toasts.
        ChooseAlbumActivity none = choose(2, 1);
        assertEquals("Nothing is selected yet", Pics.toast());
        assertNull(shadowOf(none).getNextStartedActivity());

        // the limit of one turns the second tap away
        ChooseAlbumActivity one = choose(9, 1, 0, 1);
        // The single chosen picture is below the two the puzzle needs, so the same toast appears
        // as for the poster below.
        assertEquals("Please choose at least two pictures", Pics.toast());
        assertNull(shadowOf(one).getNextStartedActivity());

        ChooseAlbumActivity poster = choose(10, 9, 0);
        assertEquals("Please choose at least two pictures", Pics.toast());
        assertNull(shadowOf(poster).getNextStartedActivity());

        // deleting the first of two chosen pictures from the strip leaves the second chosen
        Pics.tapRow(poster.findViewById(R.id.rvAlbum), 1);
        // The strip must be measured and laid out first, otherwise
        // findViewHolderForAdapterPosition finds no holder to click.
        RecyclerView strip = poster.findViewById(R.id.rvSelected);
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        strip.layout(0, 0, 1080, strip.getMeasuredHeight());
        strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ivDelete).performClick();
        // The confirm label's count drops from 2 to 1 as the row leaves the strip.
        assertEquals("Confirm (1)", ((TextView) poster.findViewById(R.id.tvConfirm)).getText().toString());
        assertEquals(1, strip.getAdapter().getItemCount());
    }
}
