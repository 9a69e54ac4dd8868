/*
 * Walks a Word property-modifier list (grpprl), reading each sprm code and its operand size and
 * passing the operand to a handler that reads it from a shared reader. Each list is copied into a
 * reused in-memory buffer, and a gap between the declared size and the bytes read is either
 * skipped or reported by throwing. Two codes instead point into a table stream and are resolved by
 * a nested parser on the bytes found there. The result is false when a handler returns false or a
 * code is cut off.
 */
package app.shape;

import app.core.BinaryReader;
import app.core.DataStream;
import app.core.MemoryStream;
import app.core.StringUtil;
import app.util.ByteSink;

import java.util.Objects;

public final class SprmParser {

    /**
     * Enables the table lookup for code 0x646B; starts true and is passed on to the nested parser.
     */
    public boolean inTable;

    public PixelPredicate handler;

    /**
     * Reader over the reused buffer that each grpprl is copied into; handlers read operands from
     * it.
     */
    public BinaryReader reader;

    /**
     * Separate stream that the two indirect codes seek into.
     */
    public BinaryReader tableReader;

    /**
     * Checked with FormatVersion.isWord6 to choose one-byte or two-byte codes.
     */
    public int version;

    /**
     * Operand sizes indexed by the top three bits of a two-byte code; index 6 holds 0, meaning the
     * size is stored before the operand.
     */
    public static byte[] operandSizes = new byte[] { 1, 1, 2, 4, 2, 2, 0, 3 };

    /**
     * Created on first use and reused for every indirect list.
     */
    public SprmParser nested;

    public SprmParser(PixelPredicate handler, BinaryReader tableReader, int version) {
        inTable = true;

        // The buffer starts empty with a capacity of 1024 bytes; parseGrpprl writes into it from
        // position 0.
        MemoryStream stringReader = new MemoryStream(0);
        stringReader.setCapacity(1024L);

        reader = new BinaryReader(stringReader);

        this.handler = handler;
        this.tableReader = tableReader;
        this.version = version;
    }

    public final boolean parseGrpprl(byte[] grpprl) {
        // A null or empty list returns true without touching the buffer.
        if (grpprl != null && grpprl.length != 0) {
            DataStream stream = reader.stream;
            stream.setPosition(0);

            // The loop is bounded by grpprl.length rather than the buffer, because the same buffer
            // is reused between calls.
            stream.write(grpprl, 0, grpprl.length);
            stream.setPosition(0);

            boolean result = true;
            int position = 0;

            while (stream.getPosition() < grpprl.length) {
                int intSprm;
                int sprmSize;

                int sizeLength = FormatVersion.isWord6(version) ? 1 : 2;
                // Stops with false when fewer bytes remain than one code needs: 1 in Word 6,
                // otherwise 2.
                if (!ByteSink.hasBytes(reader, sizeLength)) {
                    return false;
                }

                stream.getPosition();
                int sprm;
                int sprmOffset;

                if (FormatVersion.isWord6(version)) {
                    sprm = reader.readByte() & 0xFF;
                    // Word 6 codes are one byte; their range sets sprmOffset, so code 120 gives 3,
                    // and the byte is mapped through CodeTable.values, with codes past the table
                    // becoming 0.
                    if (65 <= sprm && sprm < 119) {
                        sprmOffset = 2;
                    }
                    else if (119 <= sprm && sprm < 124) {
                        sprmOffset = 3;
                    }
                    else if (131 <= sprm && sprm < 182) {
                        sprmOffset = 4;
                    }
                    else if (182 <= sprm && sprm < 200) {
                        sprmOffset = 5;
                    }
                    else {
                        sprmOffset = 1;
                    }

                    if (sprm >= (CodeTable.values.length)) {
                        intSprm = 0;
                    }
                    else {
                        intSprm = CodeTable.values[sprm];
                    }
                }
                else {
                    intSprm = reader.readInt16() & 0xFFFF;
                    // Two-byte codes keep sprmOffset in bits 10 to 12: 0x6646 & 0x1C00 is 0x0400,
                    // which gives 1.
                    sprmOffset = (intSprm & 0x1C00) >> 10;
                }

                BinaryReader sprmOperandReader = reader;

                // Code 0 has no operand in Word 6 and a one-byte operand otherwise.
                if (intSprm == 0) {
                    sprmSize = FormatVersion.isWord6(version) ? 0 : 1;
                }
                else if (FormatVersion.isWord6(version) && (intSprm < 0x00D0 ? 1 : 0) != 0) {
                    switch (intSprm) {
                        case 0x0049:
                            sprmSize = 3;
                            break;
                        case 0x0040:
                        case 0x0044:
                        case 0x004A:
                        case 0x004F:
                        case 0x0071:
                        case 0x0074:
                        case 0x0085:
                        case 0x00B3:
                        case 0x00BF:
                            sprmSize = 0;
                            break;
                        case 0x0026:
                        case 0x0027:
                        case 0x0028:
                        case 0x0029:
                        case 0x002A:
                        case 0x002B:
                        case 0x005D:
                        case 0x006E:
                            sprmSize = 2;
                            break;
                        case 0x006F:
                            sprmSize = 1;
                            break;
                        case 0x00C1:
                            sprmSize = 5;
                            break;
                        case 0x00C5:
                            sprmSize = 12;
                            break;
                        default:
                            throw new IllegalStateException(StringUtil.format("Unexpected Word60 sprm {0}.", new Object[] {
                                    intSprm
                            }));
                    }
                }
                else {
                    int sprmCount = (intSprm & 0xE000) >> 13;
                    // Other codes take their size from bits 13 to 15: 0xC615 gives index 6 and
                    // size 0, 0x6646 gives index 3 and size 4.
                    sprmSize = operandSizes[sprmCount] & 0xFF;
                }

                // Variable-length operand: the size is stored in front of the data.
                if (intSprm != 0 && sprmSize == 0) {
                    // Most variable operands have a one-byte size prefix; 0xD606 and 0xD608 use a
                    // two-byte value minus 1, and a 0xC615 size byte of 255 throws; the prefix is
                    // consumed before the data offset is noted.
                    switch (intSprm) {
                        case 0xC615:
                            sprmSize = sprmOperandReader.readByte() & 0xFF;
                            if (sprmSize == 255) {
                                throw new IllegalStateException("Complex custom tab stops with tolerance encountered.");
                            }
                            break;
                        case 0xD606:
                        case 0xD608:
                            sprmSize = (sprmOperandReader.readInt16() & 0xFFFF) - 1;
                            break;
                        default:
                            sprmSize = sprmOperandReader.readByte() & 0xFF;
                            break;
                    }
                }

                // 0x6646 as the first code, or 0x646B while inTable, holds a 4-byte offset into
                // the table stream instead of inline data.
                boolean flag = (intSprm == 0x6646 && position == 0)
                        || (intSprm == 0x646B && inTable);
                if (flag) {
                    int operand = reader.readInt32();
                    if (operand >= 0) {
                        BinaryReader table = tableReader;
                        Objects.requireNonNull(table, "reader");
                        // At that offset a two-byte length precedes the list bytes; a negative
                        // offset skips the lookup.
                        table.stream.seek(operand, 0);
                        byte[] operandData = table.readBytes(table.readInt16());
                        if (nested == null) {
                            nested = new SprmParser(handler, tableReader, version);
                        }
                        // The nested parser takes this parser's inTable on every use, and its
                        // result never changes this parser's result.
                        nested.inTable = inTable;
                        if (operandData.length != 0 && nested.parseGrpprl(operandData)) {
                            // When the nested list parses with true, the position jumps to the
                            // end, so any further codes in this list are not processed.
                            stream.setPosition(grpprl.length);
                        }
                    }
                }
                else {
                    // The operand start is noted after any size prefix, so dataEnd covers only the
                    // data.
                    int dataOffset = (int)stream.getPosition();
                    int dataEnd = dataOffset + sprmSize;
                    // The handler reads the operand itself from reader; a false return is ANDed
                    // into the result, but parsing continues.
                    boolean success = handler.test(intSprm, sprmOffset, sprmSize, reader);
                    result = result && success;

                    if (stream.getPosition() != dataEnd) {
                        // When the handler read nothing the operand is skipped; a different
                        // nonzero amount throws, except for the four listed codes.
                        if (stream.getPosition() == dataOffset) {
                            stream.setPosition(dataEnd);
                        }
                        else if (intSprm != 54802 && intSprm != 54896 && intSprm != 50701 && intSprm != 51825) {
                            throw new IllegalStateException(StringUtil.format("Incorrectly read SPRM:{0:X}. Expected {1}, but read {2} bytes.", new Object[] {
                                    intSprm, sprmSize, stream.getPosition() - dataOffset
                            }));
                        }
                    }
                }

                // Counts codes so the 0x6646 lookup applies only to the first one.
                position++;
            }

            return result;
        }
        else {
            return true;
        }
    }
}
