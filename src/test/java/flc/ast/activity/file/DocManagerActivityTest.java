/*
 * Robolectric test of the documents screen reached from Home's classify entry 2 with all-files
 * access granted. setUp registers four "file" rows: pdf, txt and docx files written to disk, plus
 * an mp3 that is never written. open waits for exactly three rows, so the mp3 has to be filtered
 * out by the screen's extension query. One test opens and describes rows. The other checks the
 * empty-selection tip, then deletes all three documents through the confirm dialog and expects the
 * media store to keep only the mp3 row, with the list replaced by the empty view.
 */
package flc.ast.activity.file;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import cylxx.bbxh.kiet.R;

import flc.ast.HomeNav;

@RunWith(RobolectricTestRunner.class)
public class DocManagerActivityTest {

    private File pdf, txt;

    @Before
    public void setUp() throws Exception {
        FileScreens.reset();
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Documents");
        pdf = new File(dir, "report.pdf");
        txt = new File(dir, "notes.txt");
        // The contents are short; the fake store reports each file's length as _size.
        Files.write(pdf.toPath(), "%PDF-1.4".getBytes());
        Files.write(txt.toPath(), "hello".getBytes());
        File docx = new File(dir, "letter.docx");
        Files.write(docx.toPath(), "PK".getBytes());
        // MediaStore's own MIME types; the screen asks for "application/<extension>".
        FileScreens.add("file", pdf, "application/pdf", 0);
        FileScreens.add("file", txt, "text/plain", 0);
        FileScreens.add("file", docx, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", 0);
        // The mp3 is never written, so its _size would read 0. It exists only as the non-document
        // row that the screen must exclude.
        FileScreens.add("file", new File(dir, "song.mp3"), "audio/mpeg", 0);
    }

    private DocManagerActivity open() {
        // Home's files tab: documents, with all-files access granted.
        FileScreens.grantAllFiles();
        DocManagerActivity a = HomeNav.open(DocManagerActivity.class, new HomeNav().tapClassify(2));
        RecyclerView rv = a.findViewById(R.id.rvDoc);
        // Three rows means pdf, txt and docx; the mp3 must not appear.
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 3);
        return a;
    }

    @Test
    public void documentsAreListedOpenedAndDescribed() {
        DocManagerActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvDoc);
        // Row 0 is the pdf; its view intent carries the "application/pdf" type.
        FileScreens.tapRow(rv, 0, 0);
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        // The more icon anchors the info popup.
        FileScreens.tapRow(rv, 1, R.id.ivMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("notes.txt", ((TextView) popup.getContentView().findViewById(R.id.tvName)).getText().toString());
        assertEquals(txt.getPath(), ((TextView) popup.getContentView().findViewById(R.id.tvLocation)).getText().toString());
        assertEquals("txt", ((TextView) popup.getContentView().findViewById(R.id.tvFormat)).getText().toString());
    }

    @Test
    public void selectedDocumentsAreDeletedAfterConfirming() {
        DocManagerActivity a = open();
        RecyclerView rv = a.findViewById(R.id.rvDoc);
        // The first edit tap enters selection mode; the second, with nothing picked, must show a
        // toast instead of a dialog.
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        // Nothing picked yet: a tip instead of the dialog.
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        assertEquals("Please choose an item first", FileScreens.toast());
        FileScreens.tapRow(rv, 0, 0);
        FileScreens.tapRow(rv, 1, 0);
        FileScreens.tapRow(rv, 2, 0);
        FileScreens.tap(a.findViewById(R.id.ivEdit));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming deletes the selected rows; Media.delete removes the matching rows from ROWS.
        FileScreens.tap(dialog.findViewById(R.id.tvConfirm));
        FileScreens.until(() -> a.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        // Only the mp3 row is left, which shows that all three deletions reached the media store.
        assertEquals(1, FileScreens.ROWS.size());
        assertEquals(View.GONE, rv.getVisibility());
    }
}
