package app.core;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads UTF-8 text lines from a byte source; lines end at \n, \r\n or \r.
 */
public final class LineReader {
    public ByteSource source;
    private int pending = -1;

    public LineReader(ByteSource source) {
        this.source = source;
    }

    /** The next line without its end, or null at the end of the source. */
    public String readLine() {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b = pending >= 0 ? pending : source.readByte();
        pending = -1;
        if (b < 0) {
            return null;
        }
        while (b >= 0 && b != '\n' && b != '\r') {
            line.write(b);
            b = source.readByte();
        }
        if (b == '\r') {
            int next = source.readByte();
            if (next != '\n') {
                pending = next;
            }
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    public void close() {
        source.close();
    }
}
