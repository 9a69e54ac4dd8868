package ocr;

import com.stark.imgocr.api.ImgOcrApi;

/**
 * The OCR client shared by the screens; ToolFragment.initData sets it.
 */
public class OcrHolder {
    public static ImgOcrApi ocrApi;
}
