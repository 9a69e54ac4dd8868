// Stand-in for the stark PDF module (not served): the listener of PdfUtil.pdf2Img.
package com.stark.pdf.lib.model;

import java.util.List;

public interface IPdf2ImgListener {
    /** Called on the main thread before the work starts. */
    void onStart();

    /** Called on the main thread with the PDF's page count and the written PNG paths, in page order. */
    void onEnd(int pageCount, List<String> imgPaths);
}
