package app.core;

/**
 * A seekable source of bytes: reads move the position; skip's origin 0 counts from the start, 1
 * from the position and 2 from the end.
 */
public interface ByteSource {
    long size();

    long getPosition();

    void seek(long position);

    /** The next byte, 0 to 255, or -1 at the end. */
    int readByte();

    /** Reads up to length bytes; returns how many, 0 at the end. */
    int readInto(byte[] buffer, int offset, int length);

    /** Moves by offset from origin; returns the new position. */
    long skip(long offset, int origin);

    /** Writes length bytes of buffer from offset at the position. */
    void write(byte[] buffer, int offset, int length);

    void close();
}
