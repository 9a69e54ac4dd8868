/*
 * Binds files, media, apps, contacts, video formats and recent entries through their row adapters
 * and checks the names, sizes, icons and selection marks. setUp gives each test a fresh activity
 * and list. rows binds items and lays the list out synchronously. file writes 3-byte temp files,
 * and icon reads back which drawable resource a row set. Sizes are checked as each adapter prints
 * them, so the same kind of byte count appears as 3.000B, 1.50KB or 2KB. One test rebinds an
 * existing adapter to check that a recycled row view is restored.
 */
package flc.ast.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.ApkBean;
import flc.ast.bean.RecentBean;
import model.FileItem;
import stark.common.basic.bean.ContactInfo;
import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.media.video.VideoFormat;

/** The file, media and recent-list adapters bind their rows as their code says. */
@RunWith(RobolectricTestRunner.class)
public class FileRowsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity;
    private RecyclerView rv;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        rv = new RecyclerView(activity);
        rv.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(rv, new FrameLayout.LayoutParams(1000, 2000));
    }

    @SuppressWarnings("unchecked")
    private <T> View[] rows(BaseQuickAdapter<T, ?> adapter, T... items) {
        if (rv.getAdapter() != adapter) {
            rv.setAdapter(adapter);
        }
        adapter.setList(new ArrayList<>(Arrays.asList(items)));
        rv.measure(1000, 2000);
        rv.layout(0, 0, 1000, 2000);
        View[] rows = new View[items.length];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = rv.getChildAt(i);
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int visibility(View row, int id) {
        return row.findViewById(id).getVisibility();
    }

    private static int icon(View row, int id) {
        // Reads the resource id Robolectric recorded when the drawable was created, so rows
        // compare against R.drawable ids instead of drawable objects.
        return Shadows.shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private File file(String name) throws Exception {
        File file = tmp.newFile(name);
        // Every file holds the 3 bytes "abc", which is why the sizes below read 3.000B.
        Files.write(file.toPath(), "abc".getBytes());
        return file;
    }

    private static RecentBean recent(int type, String path, String name) {
        // Only type, path and name are set. File rows are built with a null name, and the
        // assertions show their names taken from the path, for example song.mp3.
        RecentBean bean = new RecentBean();
        bean.setType(type);
        bean.setPath(path);
        bean.setName(name);
        return bean;
    }

    @Test
    public void recentRowsShowEachTypeAndARecycledRowGetsItsIconBack() throws Exception {
        RecentlyAdapter adapter = new RecentlyAdapter();
        String song = file("song.mp3").getPath();
        // Four rows, one per type value. Rows 0, 2 and 3 show drawable icons, while row 1 swaps
        // ivIcon for a text icon with the name's first letter, shows the number as detail and
        // hides the size.
        View[] r = rows(adapter, recent(1, song, null), recent(3, "13800000000", "Anna"),
                recent(4, file("a.zip").getPath(), null), recent(5, tmp.newFolder("photos").getPath(), null));
        assertEquals("song.mp3", text(r[0], R.id.tvName));
        assertEquals("3.000B", text(r[0], R.id.tvSize));
        assertEquals(R.drawable.ayinpin, icon(r[0], R.id.ivIcon));
        assertEquals(View.VISIBLE, visibility(r[1], R.id.textIcon));
        assertEquals(View.GONE, visibility(r[1], R.id.ivIcon));
        assertEquals("A", text(r[1], R.id.tvFirstChar));
        assertEquals("13800000000", text(r[1], R.id.tvDetail));
        assertEquals(View.GONE, visibility(r[1], R.id.tvSize));
        assertEquals(R.drawable.ayasuobao, icon(r[2], R.id.ivIcon));
        assertEquals("photos", text(r[3], R.id.tvName));
        assertEquals(R.drawable.awenjian, icon(r[3], R.id.ivIcon));
        // The contact row's view, rebound to a zip entry, shows the icon again.
        View contactRow = r[1];
        r = rows(adapter, recent(1, song, null), recent(4, file("b.zip").getPath(), null));
        // Equality of the view objects confirms the reuse actually happened, so the visibility
        // checks below test rebinding rather than a freshly inflated row.
        assertEquals(contactRow, r[1]);
        assertEquals(View.VISIBLE, visibility(r[1], R.id.ivIcon));
        assertEquals(View.GONE, visibility(r[1], R.id.textIcon));
    }

    @Test
    public void fileListsShowNameSizeTypeIconAndSelection() throws Exception {
        File pdf = file("report.pdf");
        View[] r = rows(new ChangeAdapter(), pdf, file("notes.txt"));
        assertEquals("report.pdf", text(r[0], R.id.tvName));
        assertEquals("3.000B", text(r[0], R.id.tvSize));
        assertEquals(R.drawable.apdf, icon(r[0], R.id.ivIcon));
        // The pdf gets apdf, while the txt file gets the awenjian icon, the same one the folder
        // row above showed.
        assertEquals(R.drawable.awenjian, icon(r[1], R.id.ivIcon));
        assertNotNull(r[0].findViewById(R.id.flMore));

        r = rows(new MadeAdapter(), new FileItem(file("mix.mp3").getPath()));
        assertEquals("mix.mp3", text(r[0], R.id.tvName));
        assertEquals(R.drawable.ayinp, icon(r[0], R.id.ivImage));

        MediaInfo chosen = new MediaInfo("report.pdf", pdf.getPath(), "", 3, 0);
        chosen.setSelected(true);
        r = rows(new PdfAdapter(), chosen);
        assertEquals("report.pdf", text(r[0], R.id.tvName));
        assertTrue(r[0].findViewById(R.id.ivSelector).isSelected());

        DocAdapter docs = new DocAdapter();
        docs.editMode = true;
        // In edit mode ivSelect replaces ivMore. The 1536-byte docx row ends with three spaces and
        // 1.50KB, since 1536 / 1024 = 1.5.
        r = rows(docs, chosen, new MediaInfo("plan.docx", "/sdcard/plan.docx", "", 1536, 0));
        assertEquals(View.VISIBLE, visibility(r[0], R.id.ivSelect));
        assertEquals(View.GONE, visibility(r[0], R.id.ivMore));
        assertTrue(r[0].findViewById(R.id.ivSelect).isSelected());
        assertEquals(R.drawable.adoc, icon(r[1], R.id.ivIcon));
        assertTrue(text(r[1], R.id.tvInfo).endsWith("   1.50KB"));
    }

    @Test
    public void audioAppContactAndFormatRowsShowTheirFields() throws Exception {
        String song = file("song.mp3").getPath();
        AudioBean audio = new AudioBean("song.mp3", song, "", 2048);
        audio.setSelected(true);
        AudioManagerAdapter manager = new AudioManagerAdapter();
        // No edit mode is set here, so the selected audio shows ivMore and keeps ivSelect GONE.
        View[] r = rows(manager, audio);
        assertEquals("song.mp3", text(r[0], R.id.tvName));
        assertEquals(View.VISIBLE, visibility(r[0], R.id.ivMore));
        assertEquals(View.GONE, visibility(r[0], R.id.ivSelect));

        r = rows(new AudioCastAdapter(), audio);
        // The same 2048-byte audio is printed as 2KB here, with no decimals.
        assertEquals("2KB", text(r[0], R.id.tvSize));
        assertTrue(r[0].findViewById(R.id.ivSelect).isSelected());

        ApkBean app = new ApkBean();
        app.pkgName = activity.getPackageName();
        ApkManagerAdapter apps = new ApkManagerAdapter();
        apps.editMode = true;
        r = rows(apps, app);
        // Using this app's own package name, the info text must begin with that name followed by
        // three spaces.
        assertTrue(text(r[0], R.id.tvInfo).startsWith(activity.getPackageName() + "   "));
        assertEquals(View.VISIBLE, visibility(r[0], R.id.ivSelect));
        assertFalse(r[0].findViewById(R.id.ivSelect).isSelected());

        // An empty name falls back to "#" as avatar and "No name" as label. "Anna" yields the
        // avatar "A".
        r = rows(new ContactsAdapter(), new ContactInfo("Anna", "13800000000"), new ContactInfo("", "10086"));
        assertEquals("A", text(r[0], R.id.tvAvatar));
        assertEquals("13800000000", text(r[0], R.id.tvPhone));
        assertEquals("#", text(r[1], R.id.tvAvatar));
        assertEquals("No name", text(r[1], R.id.tvName));

        VideoFormatAdapter formats = new VideoFormatAdapter();
        formats.selectedPosition = 1;
        // VideoFormat.MP4 is labelled in lower case as mp4, and selectedPosition 1 puts only the
        // AVI label in the selected state.
        r = rows(formats, VideoFormat.MP4, VideoFormat.AVI);
        assertEquals("mp4", text(r[0], R.id.tvFormat));
        assertFalse(r[0].findViewById(R.id.tvFormat).isSelected());
        assertTrue(r[1].findViewById(R.id.tvFormat).isSelected());
    }
}
