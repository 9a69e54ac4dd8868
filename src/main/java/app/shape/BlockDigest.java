/*
 * Collects bytes into a 4-byte block buffer and hands each full block to the subclass's
 * processBlock, counting bytes as it goes. writeByte and update share the buffer and bufferOffset.
 * finish pads to a block boundary and then calls processLength and processPadding in that order,
 * and reset zeroes the count, the offset and the buffer.
 */
package app.shape;

import app.core.DigestEngine;

public abstract class BlockDigest implements DigestEngine {

    /**
     * Counts bytes, not bits: writeByte adds 1 and update adds len, and finish shifts the count
     * left by 3.
     */
    public long bitCount;

    public Object buffer = new byte[4];

    public int bufferOffset;

    public BlockDigest() {
        bufferOffset = 0;
    }

    /**
     * Copy constructor.
     *
     * @param t the digest to copy from
     */
    public BlockDigest(BlockDigest t) {
        // The field initializer has already allocated this buffer, so copyFrom copies t's bytes
        // into it rather than sharing t's array.
        copyFrom(t);
    }

    @Override
    public void writeByte(byte in) {

        byte[] buffer = (byte[]) this.buffer;

        buffer[bufferOffset++] = in;

        if (bufferOffset == buffer.length) {
            processBlock(buffer, 0);
            bufferOffset = 0;
        }

        bitCount++;

    }

    public void copyFrom(BlockDigest t) {
        Object newBuffer = t.buffer;

        System.arraycopy((byte[]) newBuffer, 0,
                (byte[]) this.buffer, 0,
                ((byte[]) newBuffer).length);

        this.bufferOffset = t.bufferOffset;
        this.bitCount = t.bitCount;
    }

    public void finish() {

        // The length is taken before padding, so pad bytes are not counted. Padding is 0x80
        // followed by zeros until the offset wraps to 0: at offset 1 that is 0x80, 0x00, 0x00, and
        // at offset 0 a whole block of 0x80 and three zeros.
        long bitLength = (bitCount << 3);

        //
        // add the pad bytes.
        //
        int padd = 128;

        do {

            int padPos = 0;

            writeByte((byte) padd);

            padd = padPos;

        }
        while (bufferOffset != 0);

        processLength(bitLength);

        processPadding();
    }

    public abstract void processPadding();

    public abstract void processLength(long bitLength);

    public abstract void processBlock(byte[] block, int offset);

    @Override
    public void reset() {

        bitCount = 0;
        bufferOffset = 0;

        //
        // clean sensitive data
        //
        for (int i = 0; i < ((byte[]) buffer).length; i++) {
            ((byte[]) buffer)[i] = 0;
        }
    }

    @Override
    public void update(byte[] in, int inOff, int len) {

        //
        // fill the current word
        //
        int pc = Math.max(0, len);

        int i = 0;

        // First tops up a partly filled buffer, stopping once a block is processed or when input
        // runs out; in the second case the later loops do nothing.
        if (bufferOffset != 0) {

            while (i < pc) {

                byte[] buffer = (byte[]) this.buffer;
                buffer[bufferOffset++] = in[i++ + inOff];

                if (bufferOffset == 4) {
                    processBlock(buffer, 0); // 处理一个内容块
                    bufferOffset = 0;
                    break;
                }
            }
        }

        //
        // process whole words.
        //

        int limit = ((pc - i) & ~3) + i;

        // Whole blocks are processed straight from the input array; limit is i plus the remaining
        // length rounded down to a multiple of 4, e.g. 11 bytes left gives 8.
        for (; i < limit; i += 4) {
            processBlock(in, inOff + i);
        }

        //
        // load in the remainder.
        //
        for (; i < pc; i++) {
            ((byte[]) buffer)[bufferOffset++] = in[i + inOff];
        }

        bitCount += pc;
    }

}
