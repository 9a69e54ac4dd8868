/*
 * Robolectric tests for the PDF-to-pictures screen. A PDF built with pdfbox is registered with
 * FileScreens, picked from the list and confirmed. A two-page PDF reaches the result screen, whose
 * counter follows scrolling. Saving writes one PNG per page into ChangeRecord/<title>, named after
 * the PDF and page number, then finishes. A file that is not a PDF gives a toast instead.
 */
package flc.ast.activity.change;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.file.FileScreens;

@RunWith(RobolectricTestRunner.class)
public class Pdf2ImgActivityTest {

    private File dir;

    @Before
    public void setUp() {
        FileScreens.reset();
        dir = RuntimeEnvironment.getApplication().getExternalFilesDir("Documents");
    }

    /** A PDF of blank pages, made with pdfbox. */
    static File pdf(File file, int pages) throws Exception {
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        try (PDDocument doc = new PDDocument()) {
            // Each page is 60 by 80 points and left blank, so only the page count matters.
            for (int i = 0; i < pages; i++) doc.addPage(new PDPage(new PDRectangle(60, 80)));
            doc.save(file);
        }
        return file;
    }

    /** As FileChangeActivity opens it, then picks the only PDF and confirms. */
    private static Pdf2ImgActivity convert() {
        Pdf2ImgActivity a = Robolectric.buildActivity(Pdf2ImgActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), Pdf2ImgActivity.class)).setup().get();
        RecyclerView rv = a.findViewById(R.id.rvPdf);
        FileScreens.until(() -> rv.getAdapter().getItemCount() == 1);
        FileScreens.tapRow(rv, 0, 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.llBottom).getVisibility());
        FileScreens.tap(a.findViewById(R.id.tvConfirm));
        return a;
    }

    @Test
    public void thePdfsPagesBecomePicturesSavedIntoChangeRecord() throws Exception {
        // Registered under "file" with the PDF MIME type so the screen's list shows it.
        FileScreens.add("file", pdf(new File(dir, "book.pdf"), 2), "application/pdf", 0);
        convert();
        // Conversion runs after confirm, so the test waits for the result screen to be queued.
        FileScreens.until(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        ChangeResultActivity result = Robolectric.buildActivity(ChangeResultActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TextView page = result.findViewById(R.id.tvPage);
        // The counter reads current page/total, starting at 1/2 for two pages.
        assertEquals("1/2", page.getText().toString());
        // The user swipes to the second page.
        ((RecyclerView) result.findViewById(R.id.rvPhoto)).smoothScrollToPosition(1);
        // Scrolling to position 1 moves the counter to 2/2 once the scroll settles.
        FileScreens.until(() -> "2/2".equals(page.getText().toString()));
        assertEquals("2/2", page.getText().toString());

        FileScreens.tap(result.findViewById(R.id.ivSave));
        assertEquals("Saved", FileScreens.toast());
        File folder = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null),
                "ChangeRecord/" + result.getIntent().getStringExtra("title"));
        String[] names = folder.list();
        Arrays.sort(names);
        // Pictures are named <pdf name>_<page from 1>.png, so book.pdf with two pages gives
        // book_1.png and book_2.png.
        assertEquals(Arrays.asList("book_1.png", "book_2.png"), Arrays.asList(names));
        // Saving also finishes the result screen.
        assertTrue(result.isFinishing());
    }

    @Test
    public void aPdfWithoutPagesGivesAHint() throws Exception {
        File broken = new File(dir, "broken.pdf");
        // Text bytes under a .pdf name yield no pages, so no pictures are made.
        Files.write(broken.toPath(), "not a pdf".getBytes());
        FileScreens.add("file", broken, "application/pdf", 0);
        convert();
        FileScreens.until(() -> "No pictures were made from this PDF".equals(FileScreens.toast()));
    }
}
