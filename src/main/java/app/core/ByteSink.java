/*
 * Accepts byte arrays through two entry points, one for raw bytes and one for a block.
 */
package app.core;

public interface ByteSink {
    void writeBytes(byte[] b);

    void writeBlock(byte[] b);
}
