package app.core;

import java.io.OutputStream;

/**
 * Exposes a ByteSource as an OutputStream writing at its position.
 */
public final class SinkOutputStream extends OutputStream {
    public final ByteSource target;

    public SinkOutputStream(ByteSource target) {
        this.target = target;
    }

    @Override
    public void write(int b) {
        target.write(new byte[]{(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) {
        target.write(buffer, offset, length);
    }
}
