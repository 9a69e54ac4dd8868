// Stand-in for the stark image-OCR module's settings (not served). The stand-in reads text with the
// local tesseract, so the keys of the remote service are kept but not used.
package com.stark.imgocr.api;

public class ImgOcrConfig {
    public final int type;
    public final String apiKey;
    public final String secretKey;

    public ImgOcrConfig(int type, String apiKey, String secretKey) {
        this.type = type;
        this.apiKey = apiKey;
        this.secretKey = secretKey;
    }
}
