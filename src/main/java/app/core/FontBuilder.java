/*
 * Lays out an offset table, a directory sorted by tag through the TreeMap, then each table's data
 * padded to 4 bytes, and last patches head's checkSumAdjustment in the finished bytes.
 */
package app.core;

import java.util.Map;
import java.util.TreeMap;

/**
 * Builds a TrueType font from tables by tag: the offset table, the directory in tag order, then
 * each table 4-byte aligned, with checksums and head's checkSumAdjustment.
 */
public final class FontBuilder {
    public int version;
    public final TreeMap<String, byte[]> tables = new TreeMap<>();

    public byte[] build() {
        int numTables = tables.size();
        int entrySelector = 0;
        // Finds floor(log2(numTables)): 9 tables stop at 3, since 1 << 4 is 16.
        while (1 << entrySelector + 1 <= numTables) {
            entrySelector++;
        }
        // Sixteen times the largest power of two within numTables: 128 for 9.
        int searchRange = 16 << entrySelector;
        ByteBuilder out = new ByteBuilder(0);
        TableWriter writer = new TableWriter(out, 0);
        writer.writeInt(version);
        writer.writeShort(numTables);
        writer.writeShort(numTables == 0 ? 0 : searchRange);
        writer.writeShort(entrySelector);
        // rangeShift: 9 tables give 144 - 128 = 16.
        writer.writeShort(numTables == 0 ? 0 : numTables * 16 - searchRange);
        int offset = 12 + numTables * 16;
        int headOffset = -1;
        for (Map.Entry<String, byte[]> table : tables.entrySet()) {
            byte[] bytes = table.getValue();
            if (table.getKey().equals("head")) {
                headOffset = offset;
                // The adjustment counts as 0 in head's checksum.
                bytes = bytes.clone();
                if (bytes.length >= 12) {
                    bytes[8] = bytes[9] = bytes[10] = bytes[11] = 0;
                }
                // The zeroed copy replaces the map's entry, so the data loop below writes it too.
                table.setValue(bytes);
            }
            for (int i = 0; i < 4; i++) {
                out.write(table.getKey().charAt(i));
            }
            writer.writeInt(checksum(bytes, 0, bytes.length));
            writer.writeInt(offset);
            writer.writeInt(bytes.length);
            // Rounds up to a multiple of 4: a 13-byte table advances the offset by 16.
            offset += bytes.length + 3 & ~3;
        }
        for (byte[] bytes : tables.values()) {
            writer.writeBytes(bytes);
            // -length & 3 is the pad: 13 bytes get 3.
            for (int pad = -bytes.length & 3; pad > 0; pad--) {
                out.write(0);
            }
        }
        byte[] font = out.toByteArray();
        if (headOffset >= 0 && headOffset + 12 <= font.length) {
            // Once written, the adjustment makes the whole font's checksum 0xB1B0AFBA modulo 2^32,
            // since the field counted as 0 before.
            int adjustment = 0xB1B0AFBA - checksum(font, 0, font.length);
            for (int i = 0; i < 4; i++) {
                font[headOffset + 8 + i] = (byte) (adjustment >>> 24 - 8 * i);
            }
        }
        return font;
    }

    /** The sum of the big-endian ints, the last one padded with zeros. */
    static int checksum(byte[] bytes, int start, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (bytes[start + i] & 0xFF) << 24 - 8 * (i & 3);
        }
        return sum;
    }
}
