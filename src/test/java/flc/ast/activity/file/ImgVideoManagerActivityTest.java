/*
 * Robolectric test of the shared picture/video screen, opened from Home's classify entry 0 for
 * pictures or 1 for videos. setUp writes two real 4×4 PNGs as "images" rows and registers one
 * "video" row of 65000 ms whose file is never written. The picture test opens a detail screen,
 * checks the tip shown when nothing is picked, then selects b.png and deletes it. After the
 * deletion it waits for a single remaining row and for the selector to turn off. The video test
 * checks the formatted length and that a tap starts the player.
 */
package flc.ast.activity.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;
import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.VideoDetailActivity;
import flc.ast.adapter.ImgVideoAdapter;

@RunWith(RobolectricTestRunner.class)
public class ImgVideoManagerActivityTest {

    private File dir;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM");
        for (String name : new String[]{"a.png", "b.png"}) {
            File png = new File(dir, name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                // Each file is a genuine PNG rather than empty bytes.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            FileScreens.add("images", png, "image/png", 0);
        }
        // 65000 ms is 65 s, which the list shows as "01:05".
        FileScreens.add("video", new File(dir, "clip.mp4"), "video/mp4", 65000);
    }

    /** Home's files tab: pictures or videos, with the media permission granted. */
    private static ImgVideoManagerActivity open(boolean isPicture) {
        // Both media permissions are granted, so one helper serves both modes.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
        // Index 0 opens pictures and index 1 opens videos; the title assertions check which mode
        // was chosen.
        return HomeNav.open(ImgVideoManagerActivity.class, new HomeNav().tapClassify(isPicture ? 0 : 1));
    }

    @Test
    public void picturesAreListedOpenedAndTheSelectedOneDeleted() {
        ImgVideoManagerActivity a = open(true);
        RecyclerView rv = a.findViewById(R.id.rvList);
        // The URI kind filter leaves only the two "images" rows and drops the video row.
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("Pictures", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        FileScreens.tapRow(rv, 0, 0);
        Intent detail = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(new File(dir, "a.png").getPath(), detail.getStringExtra("path"));
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        // The second edit tap, with nothing selected, gives the tip. Selection mode stays on,
        // because the row tap that follows selects a row instead of opening it.
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        assertEquals("Please choose an item first", FileScreens.toast());
        FileScreens.tapRow(rv, 1, 0);
        // The selected row shows its selector icon in the selected state.
        assertEquals(View.VISIBLE, rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelector).getVisibility());
        assertTrue(rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivSelector).isSelected());
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        FileScreens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvConfirm));
        // Waits for both the shorter list and showSelector being cleared, so deleting must also
        // leave selection mode.
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 1 && !((ImgVideoAdapter) rv.getAdapter()).showSelector);
        // b.png (row 1) was deleted, so a.png is the only row left.
        assertEquals(new File(dir, "a.png").getPath(), ((ImgVideoAdapter) rv.getAdapter()).getItem(0).getPath());
    }

    @Test
    public void videosAreListedWithTheirLengthAndPlayed() {
        ImgVideoManagerActivity a = open(false);
        RecyclerView rv = a.findViewById(R.id.rvList);
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list makes it bind view holders, so the row's duration text
        // can be read.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        // 65000 ms → 65 s → 1 min 5 s, shown as mm:ss "01:05".
        assertEquals("01:05", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvDuration)).getText().toString());
        assertEquals("Videos", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        FileScreens.tapRow(rv, 0, 0);
        Intent player = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), player.getComponent().getClassName());
    }
}
