/*
 * Binds sample items through each row adapter in a real RecyclerView and checks the text,
 * visibility, colours, images and clicks each row ends up with. setUp gives every test a fresh
 * activity holding a fixed-size list. rows attaches the adapter, lays the list out synchronously
 * and returns the children in item order. awaitImage and png support the rows that load pictures
 * from a file: png writes a real image, and awaitImage waits for the loader to set it. Selection
 * flags such as selectedPosition or showDuration are set before rows binds, so the first layout
 * already reflects them.
 */
package flc.ast.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cylxx.bbxh.kiet.R;

import com.stark.picselect.entity.SelectMediaEntity;

import flc.ast.bean.FuncBean;

import stark.common.basic.media.bean.AudioBean;

/** The adapters bind their rows as their code says. */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {

    /**
     * TemporaryFolder.newFile throws when the name already exists, so png(), which always uses
     * p.png, can run only once per test. Each test calls it at most once.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        // The activity and list are rebuilt before every test, so no adapter or scroll state
        // carries over between tests.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        // A fixed 1000×2000 frame leaves room for every row these tests bind, at most two, so each
        // can be read by child index.
        activity.setContentView(rv, new FrameLayout.LayoutParams(1000, 2000));
    }

    @SuppressWarnings("unchecked")
    private <T> View[] rows(BaseQuickAdapter<T, ?> adapter, T... items) {
        rv.setAdapter(adapter);
        adapter.setList(new ArrayList<>(Arrays.asList(items)));
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        View[] rows = new View[items.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rv.getChildAt(i);
        }
        return rows;
    }

    private static int color(View row, int id) {
        return ((TextView) row.findViewById(id)).getCurrentTextColor();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    /** Waits (bounded) for Glide to set the picture. */
    private static void awaitImage(ImageView view) throws InterruptedException {
        // Up to 200 rounds of idling the main looper and sleeping 10 ms, about two seconds, let
        // the loaded image be posted to the view. The assertion then fails the test if it never
        // arrived.
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertNotNull(view.getDrawable());
    }

    private String png() throws Exception {
        // Writes a blank 8×8 ARGB PNG and returns its path, giving the image-loading rows a real
        // decodable file.
        File file = tmp.newFile("p.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void transferTabsMarkOnlyTheSelectedTab() {
        TransferTabAdapter transfer = new TransferTabAdapter();
        View[] r = rows(transfer, "Apps", "Audio");
        assertEquals("Apps", ((TextView) r[0].findViewById(R.id.tvTab)).getText().toString());
        // With no selection set, the first tab is the marked one, with a visible indicator and
        // black text. The other has an invisible indicator and #C0C0C0 text.
        assertEquals(View.VISIBLE, visibility(r[0], R.id.indicator));
        assertEquals(Color.BLACK, color(r[0], R.id.tvTab));
        assertEquals(View.INVISIBLE, visibility(r[1], R.id.indicator));
        assertEquals(Color.parseColor("#C0C0C0"), color(r[1], R.id.tvTab));
    }

    @Test
    public void colourSwatchesPaintTheirColourAndCheckTheSelectedPosition() {
        BgColorAdapter bg = new BgColorAdapter();
        View[] r = rows(bg, Color.RED, Color.BLUE);
        // Neither swatch is marked in this setup. The colour reaches the row as the fill of a
        // GradientDrawable background and is read back through getColor.
        assertEquals(View.GONE, visibility(r[0], R.id.ivSelected));
        assertEquals(View.GONE, visibility(r[1], R.id.ivSelected));
        assertEquals(Color.RED, ((GradientDrawable) r[0].findViewById(R.id.viewColor).getBackground()).getColor().getDefaultColor());
        assertEquals(Color.BLUE, ((GradientDrawable) r[1].findViewById(R.id.viewColor).getBackground()).getColor().getDefaultColor());

        // The selection is a row position, not a colour.
        ColorAdapter1 colors = new ColorAdapter1();
        // This is assigned before rows binds, so row 1 is already marked on the first layout.
        colors.selectedPosition = 1;
        r = rows(colors, Color.RED, Color.GREEN);
        assertEquals(View.GONE, visibility(r[0], R.id.ivSelected));
        assertEquals(View.VISIBLE, visibility(r[1], R.id.ivSelected));
        assertEquals(Color.GREEN, ((GradientDrawable) r[1].findViewById(R.id.viewColor).getBackground()).getColor().getDefaultColor());
    }

    @Test
    public void effectsAndFunctionsShowIconAndTitle() {
        EffectAdapter effects = new EffectAdapter();
        effects.selectedPosition = 1;
        // selectedPosition 1 marks Brush and leaves Filter unmarked. The icon check only requires
        // that some drawable was set from the resource id.
        View[] r = rows(effects, new FuncBean(R.drawable.alvjing, "Filter", false), new FuncBean(R.drawable.ahuabi, "Brush", false));
        assertEquals("Filter", ((TextView) r[0].findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((ImageView) r[0].findViewById(R.id.ivIcon)).getDrawable());
        assertEquals(View.GONE, visibility(r[0], R.id.ivSelected));
        assertEquals(View.VISIBLE, visibility(r[1], R.id.ivSelected));

        TabAdapter tabs = new TabAdapter();
        r = rows(tabs, new FuncBean(R.drawable.ajisuanqi, "Calculator", false));
        assertEquals("Calculator", ((TextView) r[0].findViewById(R.id.tvTitle)).getText().toString());
        assertNotNull(((ImageView) r[0].findViewById(R.id.ivIcon)).getDrawable());
    }

    @Test
    public void pictureRowsLoadTheirPathAndOnlyTheFirstCastRowIsTagged() throws Exception {
        String path = png();
        View[] r = rows(new PhotoAdapter(), path);
        awaitImage(r[0].findViewById(R.id.ivImage));

        // Both rows get the same path, so the tag difference can come only from position: row 0 is
        // tagged and row 1 is not.
        r = rows(new PicVideoChildCastAdapter(), path, path);
        assertEquals(View.VISIBLE, visibility(r[0], R.id.firstTag));
        assertEquals(View.GONE, visibility(r[1], R.id.firstTag));
        awaitImage(r[1].findViewById(R.id.ivImage));
    }

    @Test
    public void albumRowsShowVideoLengthAndCheckMark() throws Exception {
        String path = png();
        // 65000 ms is 65 seconds, that is one minute and five seconds, which the row prints as
        // 01:05 once showDuration is on.
        SelectMediaEntity checked = new SelectMediaEntity(path, 65000);
        checked.setChecked(true);
        AlbumAdapter album = new AlbumAdapter();
        album.showDuration = true;
        View[] r = rows(album, checked, new SelectMediaEntity(path, 1000));
        assertEquals("01:05", ((TextView) r[0].findViewById(R.id.tvDuration)).getText().toString());
        // Only the checked entity gets a visible ivSelector, and the unchecked 1000 ms one has it
        // GONE.
        assertEquals(View.VISIBLE, visibility(r[0], R.id.ivSelector));
        assertEquals(View.GONE, visibility(r[1], R.id.ivSelector));
        awaitImage(r[0].findViewById(R.id.ivImage));
    }

    @Test
    public void folderRowsShowNameAndSizeAndReportTheirMoreButton() throws Exception {
        File doc = tmp.newFile("notes.txt");
        java.nio.file.Files.write(doc.toPath(), "abc".getBytes());
        ZipFileAdapter files = new ZipFileAdapter();
        List<String> clicks = new ArrayList<>();
        // As FolderDetailActivity registers it.
        files.addChildClickViewIds(R.id.flMore);
        files.setOnItemChildClickListener((adapter, view, position) -> clicks.add(view.getId() + "@" + position));
        // tmp.getRoot() is a folder and doc is a file, so row 1 is notes.txt holding the 3 bytes
        // "abc". Its info therefore ends with three spaces and "3 B".
        View[] r = rows(files, tmp.getRoot(), doc);
        assertEquals("notes.txt", ((TextView) r[1].findViewById(R.id.tvName)).getText().toString());
        assertTrue(((TextView) r[1].findViewById(R.id.tvInfo)).getText().toString().endsWith("   3 B"));
        assertNotNull(((ImageView) r[1].findViewById(R.id.ivIcon)).getDrawable());
        r[1].findViewById(R.id.flMore).performClick();
        // The listener receives the flMore view id and adapter position 1, recorded as
        // "id@position".
        assertEquals(List.of(R.id.flMore + "@1"), clicks);
    }

    @Test
    public void pickedMediaRowsShowLengthOnlyForVideos() throws Exception {
        String path = png();
        AlbumChildAdapter child = new AlbumChildAdapter();
        View[] r = rows(child, path);
        // A row bound from a plain path hides tvDuration while still having an ivDelete view.
        assertEquals(View.GONE, visibility(r[0], R.id.tvDuration));
        assertNotNull(r[0].findViewById(R.id.ivDelete));
        awaitImage(r[0].findViewById(R.id.ivImage));

        SelectMediaEntity video = new SelectMediaEntity(path, 65000);
        video.setChecked(true);
        ImgVideoAdapter grid = new ImgVideoAdapter();
        grid.showDuration = true;
        grid.showSelector = true;
        // With showSelector on, the unchecked second item shows ivSelector but not in the selected
        // state. The checked 65000 ms video shows llDuration with 01:05 and a selected ivSelector.
        r = rows(grid, video, new SelectMediaEntity(path, 0));
        assertEquals(View.VISIBLE, visibility(r[0], R.id.llDuration));
        assertEquals("01:05", ((TextView) r[0].findViewById(R.id.tvDuration)).getText().toString());
        assertTrue(r[0].findViewById(R.id.ivSelector).isSelected());
        assertEquals(View.VISIBLE, visibility(r[1], R.id.ivSelector));
        assertFalse(r[1].findViewById(R.id.ivSelector).isSelected());
    }

    @Test
    public void audioRowsShowNameSizeAndTheSelectedOne() {
        AudioBean chosen = new AudioBean("song.mp3", "/sdcard/song.mp3", "content://media/1", 1536);
        chosen.setSelected(true);
        View[] r = rows(new AudioAdapter(), chosen, new AudioBean("talk.wav", "/sdcard/talk.wav", "content://media/2", 10));
        assertEquals("song.mp3", ((TextView) r[0].findViewById(R.id.tvName)).getText().toString());
        // 1536 bytes is 1536 / 1024 = 1.5 KB, which the row prints with two decimals as 1.50KB.
        assertEquals("1.50KB", ((TextView) r[0].findViewById(R.id.tvSize)).getText().toString());
        assertEquals(View.VISIBLE, visibility(r[0], R.id.ivSelect));
        assertEquals(View.GONE, visibility(r[1], R.id.ivSelect));
    }
}
