// Stand-in for the stark PDF module (not served): the listener of PdfUtil.img2Pdf.
package com.stark.pdf.lib.model;

public interface IPdfCreateListener {
    /** Called on the main thread before the work starts. */
    void onStart();

    /** Called on the main thread with the outcome and the written PDF's path. */
    void onEnd(boolean success, String outPath);
}
