// Stand-in for PdfViewPager's adapter (not served): a ViewPager adapter that shows each page of the
// PDF at a path in an ImageView, rendered at twice the page's point size and kept in
// bitmapContainer; the owner closes renderer and recycles the bitmaps. Pages are rendered by the
// platform PdfRenderer, or by pdfbox-android where that cannot open the file (the Robolectric host
// has no pdfium).
package es.voghdev.pdfviewpager.library.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.IOException;

import bitmap.BitmapCacheImpl;

public class PDFPagerAdapter extends PagerAdapter {
    private static final int SCALE = 2;

    private final Context context;
    private final File pdfFile;
    /** Null when the platform renderer cannot open the file; pdfbox renders the pages then. */
    public PdfRenderer renderer;
    public BitmapCacheImpl bitmapContainer;

    public PDFPagerAdapter(Context context, String pdfPath) {
        this.context = context;
        pdfFile = new File(pdfPath);
        int count = 0;
        try {
            renderer = new PdfRenderer(ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY));
            count = renderer.getPageCount();
        } catch (IOException | RuntimeException | LinkageError e) {
            // (LinkageError: a host without the platform's renderer, such as Robolectric)
            PDFBoxResourceLoader.init(context);
            try (PDDocument doc = PDDocument.load(pdfFile)) {
                count = doc.getNumberOfPages();
            } catch (IOException ignored) {
                // not a readable PDF: no pages
            }
        }
        bitmapContainer = new BitmapCacheImpl(count);
    }

    @Override
    public int getCount() {
        return bitmapContainer.size;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        if (bitmapContainer.bitmaps[position] == null) {
            bitmapContainer.bitmaps[position] = renderPage(position);
        }
        ImageView imageView = new ImageView(context);
        imageView.setImageBitmap(bitmapContainer.bitmaps[position]);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    private Bitmap renderPage(int position) {
        if (renderer != null) {
            PdfRenderer.Page page = renderer.openPage(position);
            Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * SCALE, page.getHeight() * SCALE, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            page.close();
            return bitmap;
        }
        try (PDDocument doc = PDDocument.load(pdfFile)) {
            return new PDFRenderer(doc).renderImage(position, SCALE);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
