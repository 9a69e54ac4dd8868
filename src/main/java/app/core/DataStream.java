package app.core;

/**
 * A stream of bytes with a position, read and written in place; seek's origin 0 counts from the
 * start, 1 from the position and 2 from the end.
 */
public interface DataStream {
    long getLength();

    long getPosition();

    void setPosition(long position);

    long seek(long offset, int origin);

    /** The next byte, 0 to 255, or -1 at the end. */
    int readByte();

    /** Reads up to count bytes; returns how many, 0 at the end. */
    int read(byte[] buffer, int offset, int count);

    void write(byte[] buffer, int offset, int count);
}
