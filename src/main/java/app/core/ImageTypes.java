package app.core;

/**
 * Image type codes: 5 JPEG, 6 PNG, 8 TIFF.
 */
public final class ImageTypes {
    private ImageTypes() {
    }

    /** The MIME type of an image type, or null for an unknown one. */
    public static String getMimeType(int imageType) {
        switch (imageType) {
            case 5:
                return "image/jpeg";
            case 6:
                return "image/png";
            case 8:
                return "image/tiff";
            default:
                return null;
        }
    }

    /** The file extension with its dot, or ".bin" for an unknown type. */
    public static String getExtension(int imageType) {
        switch (imageType) {
            case 5:
                return ".jpeg";
            case 6:
                return ".png";
            case 8:
                return ".tiff";
            default:
                return ".bin";
        }
    }
}
