package app.core;

/**
 * An encoded PNG, GIF, BMP or JPEG image, with the size its header gives; any other data throws.
 */
public class LabelLayout implements ImageReader {
    public byte[] data;
    public int width;
    public int height;

    public LabelLayout(byte[] data) {
        this.data = data;
        if (startsWith(0x89, 'P', 'N', 'G')) {
            // IHDR is the first chunk: width and height are big-endian after its 8-byte header
            width = bigEndian(16, 4);
            height = bigEndian(20, 4);
        } else if (startsWith('G', 'I', 'F')) {
            width = littleEndian(6, 2);
            height = littleEndian(8, 2);
        } else if (startsWith('B', 'M')) {
            width = littleEndian(18, 4);
            // a negative height marks rows stored top-down
            height = Math.abs(littleEndian(22, 4));
        } else if (startsWith(0xFF, 0xD8)) {
            readJpegFrame();
        } else {
            throw new IllegalArgumentException("Unknown image format.");
        }
    }

    /** Walks the JPEG markers up to the first start-of-frame, which holds height then width. */
    private void readJpegFrame() {
        int pos = 2;
        while (pos + 9 <= data.length) {
            if ((data[pos] & 0xFF) != 0xFF) {
                break;
            }
            int marker = data[pos + 1] & 0xFF;
            // SOF0 to SOF15, except DHT (C4), JPG (C8) and DAC (CC)
            if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC) {
                height = bigEndian(pos + 5, 2);
                width = bigEndian(pos + 7, 2);
                return;
            }
            pos += 2 + bigEndian(pos + 2, 2);
        }
        throw new IllegalArgumentException("JPEG image without a frame header.");
    }

    private boolean startsWith(int... bytes) {
        if (data.length < bytes.length) {
            return false;
        }
        for (int i = 0; i < bytes.length; i++) {
            if ((data[i] & 0xFF) != bytes[i]) {
                return false;
            }
        }
        return true;
    }

    private int bigEndian(int offset, int count) {
        check(offset, count);
        int v = 0;
        for (int i = 0; i < count; i++) {
            v = v << 8 | data[offset + i] & 0xFF;
        }
        return v;
    }

    private int littleEndian(int offset, int count) {
        check(offset, count);
        int v = 0;
        for (int i = count - 1; i >= 0; i--) {
            v = v << 8 | data[offset + i] & 0xFF;
        }
        // four bytes give a signed value, two an unsigned one
        return v;
    }

    private void check(int offset, int count) {
        if (offset + count > data.length) {
            throw new IllegalArgumentException("Image header cut short.");
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    /** Drops the image data. */
    @Override
    public void close() {
        data = null;
    }
}
