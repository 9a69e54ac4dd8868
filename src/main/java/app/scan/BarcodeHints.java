/*
 * Builds fixed ZXing decode hint maps once, in the static initializer, when the class is first
 * initialized. Each public map gets the same three hints from putHints and differs only in its
 * list of possible formats. allHints has seventeen formats, oneDHints has twelve linear formats,
 * twoDHints has the remaining five, and productHints has four. Callers read the maps only after
 * class initialization, so the maps are already filled when read.
 */
package app.scan;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

/** Static barcode hint-map table. */
public final class BarcodeHints {
    /** Full (broad) hint set covering every supported format. */
    public static final Map<DecodeHintType, Object> allHints = new EnumMap<>(DecodeHintType.class);

    /** Lighter 1D-focused hint set. */
    public static final Map<DecodeHintType, Object> oneDHints = new EnumMap<>(DecodeHintType.class);

    /** 2D-only hint set. */
    public static final Map<DecodeHintType, Object> twoDHints = new EnumMap<>(DecodeHintType.class);

    /** Hint set for QR_CODE, UPC_A, EAN_13 and CODE_128. */
    public static final Map<DecodeHintType, Object> productHints = new EnumMap<>(DecodeHintType.class);

    /**
     * Writes three entries into the given map. Because put replaces any earlier value for the same
     * key, calling it twice on one map keeps only the second format list.
     */
    public static void putHints(Map<DecodeHintType, Object> hints, List<BarcodeFormat> formats) {
        // The list object itself is stored, so adding to it afterwards changes the formats the map
        // reports.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER makes ZXing readers spend more effort per image, trading speed for a better
        // chance of decoding.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
    }

    static {
        // These single-format maps are filled but not kept.
        List<BarcodeFormat> forcedFormat = Collections.singletonList(BarcodeFormat.CODE_128);
        putHints(new EnumMap<>(DecodeHintType.class), forcedFormat);
        List<BarcodeFormat> forcedFormat2 = Collections.singletonList(BarcodeFormat.QR_CODE);
        putHints(new EnumMap<>(DecodeHintType.class), forcedFormat2);

        // These are seventeen formats; the oneD and twoD lists below together hold exactly these
        // seventeen, with no format in both.
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.AZTEC);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.DATA_MATRIX);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.ITF);
        formats.add(BarcodeFormat.MAXICODE);
        formats.add(BarcodeFormat.PDF_417);
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.RSS_14);
        formats.add(BarcodeFormat.RSS_EXPANDED);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putHints(allHints, formats);

        List<BarcodeFormat> formatsOneD = new ArrayList<>();
        formatsOneD.add(BarcodeFormat.CODABAR);
        formatsOneD.add(BarcodeFormat.CODE_39);
        formatsOneD.add(BarcodeFormat.CODE_93);
        formatsOneD.add(BarcodeFormat.CODE_128);
        formatsOneD.add(BarcodeFormat.EAN_8);
        formatsOneD.add(BarcodeFormat.EAN_13);
        formatsOneD.add(BarcodeFormat.ITF);
        formatsOneD.add(BarcodeFormat.RSS_14);
        formatsOneD.add(BarcodeFormat.RSS_EXPANDED);
        formatsOneD.add(BarcodeFormat.UPC_A);
        formatsOneD.add(BarcodeFormat.UPC_E);
        formatsOneD.add(BarcodeFormat.UPC_EAN_EXTENSION);
        putHints(oneDHints, formatsOneD);

        List<BarcodeFormat> formatsTwoD = new ArrayList<>();
        formatsTwoD.add(BarcodeFormat.AZTEC);
        formatsTwoD.add(BarcodeFormat.DATA_MATRIX);
        formatsTwoD.add(BarcodeFormat.MAXICODE);
        formatsTwoD.add(BarcodeFormat.PDF_417);
        formatsTwoD.add(BarcodeFormat.QR_CODE);
        putHints(twoDHints, formatsTwoD);

        // QR_CODE is the only matrix format here, so product scans still accept QR codes alongside
        // the three linear retail formats.
        List<BarcodeFormat> formatsProduct = new ArrayList<>();
        formatsProduct.add(BarcodeFormat.QR_CODE);
        formatsProduct.add(BarcodeFormat.UPC_A);
        formatsProduct.add(BarcodeFormat.EAN_13);
        formatsProduct.add(BarcodeFormat.CODE_128);
        putHints(productHints, formatsProduct);
    }
}
