// Stand-in for the stark PDF module (not served): pictures to a PDF and PDF pages to PNG files, done
// by pdfbox-android on an IO thread, with the listeners called on the main thread.
package com.stark.pdf.lib.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.Utils;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.JPEGFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class PdfUtil {

    /**
     * Writes one page per picture, each page the picture's size, to
     * cache/pdf/&lt;fileName&gt;.pdf. A picture that cannot be read fails the whole PDF.
     */
    public static void img2Pdf(List<String> imgPaths, String fileName, IPdfCreateListener listener) {
        listener.onStart();
        Context context = Utils.getApp();
        File out = new File(new File(context.getCacheDir(), "pdf"), fileName + ".pdf");
        Observable.fromCallable(() -> {
                    PDFBoxResourceLoader.init(context);
                    out.getParentFile().mkdirs();
                    try (PDDocument doc = new PDDocument()) {
                        for (String path : imgPaths) {
                            Bitmap bitmap;
                            // own stream: decodeFile's close fails on the Robolectric host (Java 17)
                            try (InputStream is = new FileInputStream(path)) {
                                bitmap = BitmapFactory.decodeStream(is);
                            }
                            if (bitmap == null) {
                                return false;
                            }
                            PDPage page = new PDPage(new PDRectangle(bitmap.getWidth(), bitmap.getHeight()));
                            doc.addPage(page);
                            PDImageXObject image = JPEGFactory.createFromImage(doc, bitmap);
                            try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                                content.drawImage(image, 0, 0, bitmap.getWidth(), bitmap.getHeight());
                            }
                            bitmap.recycle();
                        }
                        doc.save(out);
                    }
                    return true;
                })
                .doOnError(Throwable::printStackTrace)
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ok -> listener.onEnd(ok, ok ? out.getPath() : null));
    }

    /**
     * Renders every page at its own size (one point to one pixel) to
     * cache/pdf2img/&lt;pdf name&gt;/&lt;pdf name&gt;_&lt;page from 1&gt;.png. An unreadable PDF gives 0 and an
     * empty list.
     */
    public static void pdf2Img(String pdfPath, IPdf2ImgListener listener) {
        listener.onStart();
        Context context = Utils.getApp();
        String name = new File(pdfPath).getName().replaceFirst("\\.[^.]*$", "");
        File dir = new File(new File(context.getCacheDir(), "pdf2img"), name);
        List<String> imgPaths = new ArrayList<>();
        Observable.fromCallable(() -> {
                    PDFBoxResourceLoader.init(context);
                    dir.mkdirs();
                    try (PDDocument doc = PDDocument.load(new File(pdfPath))) {
                        PDFRenderer renderer = new PDFRenderer(doc);
                        for (int i = 0; i < doc.getNumberOfPages(); i++) {
                            Bitmap bitmap = renderer.renderImage(i);
                            File png = new File(dir, name + "_" + (i + 1) + ".png");
                            try (OutputStream os = new FileOutputStream(png)) {
                                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                            }
                            bitmap.recycle();
                            imgPaths.add(png.getPath());
                        }
                        return doc.getNumberOfPages();
                    }
                })
                .doOnError(Throwable::printStackTrace)
                .onErrorReturnItem(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> listener.onEnd(count, count > 0 ? imgPaths : new ArrayList<>()));
    }
}
