/*
 * Wraps a byte array as binary data by handing the array straight to the BinaryData constructor.
 */
package app.shape;

public final class ByteData extends BinaryData {
    public ByteData(byte[] buffer) {
        super(buffer);
    }
}
