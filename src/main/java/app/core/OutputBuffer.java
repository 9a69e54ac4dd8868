/*
 * Appends big-endian ints to a byte array that grows as needed; toByteArray returns only the first
 * length bytes.
 */
package app.core;

import java.util.Arrays;

/**
 * A growing byte buffer; data[0, length) is written.
 */
public class OutputBuffer {
    public byte[] data = new byte[16];
    public int length;

    /** Big-endian. */
    public void writeInt(int v) {
        // Doubles the array, or grows it to fit exactly when doubling is too little, so the four
        // writes below stay in bounds.
        if (length + 4 > data.length) {
            data = Arrays.copyOf(data, Math.max(data.length * 2, length + 4));
        }
        // Shifts of 24, 16, 8 and 0 write the high byte first: 0x01020304 becomes 01 02 03 04.
        for (int shift = 24; shift >= 0; shift -= 8) {
            data[length++] = (byte) (v >>> shift);
        }
    }

    public byte[] toByteArray() {
        return Arrays.copyOf(data, length);
    }
}
