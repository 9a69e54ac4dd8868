package app.core;

import java.util.Arrays;

/**
 * The glyph table in the Compact Table Format of MicroType Express. Per glyph: numContours (0 for
 * an empty glyph); a simple glyph then gives its contours' point counts (255UShort, the first one
 * less one), a flag byte per point (a triplet code, 0x80 set for an off-curve point), the
 * triplet-coded coordinate deltas, then the counts of its push values and remaining instruction
 * bytes (255UShort each); its bounding box is left to be recomputed from the points. A composite
 * glyph keeps its box and components, and its instruction counts when it has instructions. Push
 * values (255Short) and the instructions after them go to two streams of their own.
 */
public final class SizeUtils {
    private SizeUtils() {
    }

    /** Returns data (the glyph stream), pushData and code; the font needs 'glyf' and 'loca'. */
    public static FontData compressGlyphTable(FontData font, short indexToLocFormat) {
        byte[] glyf = font.readTable("glyf");
        TableReader loca = new TableReader(font.readTable("loca"), 0);
        int numGlyphs = loca.data.length / (indexToLocFormat == 0 ? 2 : 4) - 1;
        ByteBuilder glyphs = new ByteBuilder(0);
        ByteBuilder pushes = new ByteBuilder(0);
        ByteBuilder code = new ByteBuilder(0);
        int start = readOffset(loca, indexToLocFormat);
        for (int g = 0; g < numGlyphs; g++) {
            int end = readOffset(loca, indexToLocFormat);
            if (end <= start) {
                glyphs.write(0);
                glyphs.write(0);
            } else {
                writeGlyph(new TableReader(Arrays.copyOfRange(glyf, start, end), 0), glyphs, pushes, code);
            }
            start = end;
        }
        FontData result = new FontData(14);
        result.data = glyphs.toByteArray();
        result.pushData = pushes.toByteArray();
        result.code = code.toByteArray();
        return result;
    }

    private static int readOffset(TableReader loca, short indexToLocFormat) {
        return indexToLocFormat == 0 ? (loca.readShort() & 0xFFFF) * 2 : loca.readInt();
    }

    private static void writeGlyph(TableReader glyph, ByteBuilder glyphs, ByteBuilder pushes, ByteBuilder code) {
        TableWriter out = new TableWriter(glyphs, 0);
        short numContours = glyph.readShort();
        out.writeShort(numContours);
        if (numContours < 0) {
            int components = glyph.position;
            glyph.position += 8;
            int flags;
            boolean instructions = false;
            do {
                flags = glyph.readShort();
                glyph.position += 2 + ((flags & 1) != 0 ? 4 : 2)
                        + ((flags & 8) != 0 ? 2 : (flags & 0x40) != 0 ? 4 : (flags & 0x80) != 0 ? 8 : 0);
                instructions |= (flags & 0x100) != 0;
            } while ((flags & 0x20) != 0);
            // the box (8 bytes before the components) and the components as they are
            out.writeBytes(Arrays.copyOfRange(glyph.data, components, glyph.position));
            if (instructions) {
                writeInstructions(glyph.readBlock(glyph.readShort() & 0xFFFF), glyphs, pushes, code);
            }
            return;
        }
        glyph.position += 8;
        int previous = 0;
        for (int i = 0; i < numContours; i++) {
            int endPoint = glyph.readShort() & 0xFFFF;
            write255UShort(glyphs, endPoint - previous);
            previous = endPoint;
        }
        int numPoints = numContours == 0 ? 0 : previous + 1;
        byte[] instructions = glyph.readBlock(glyph.readShort() & 0xFFFF);
        byte[] flags = new byte[numPoints];
        for (int i = 0; i < numPoints; ) {
            byte flag = glyph.readBlock(1)[0];
            flags[i++] = flag;
            if ((flag & 8) != 0) {
                for (int repeat = glyph.readBlock(1)[0] & 0xFF; repeat > 0; repeat--) {
                    flags[i++] = flag;
                }
            }
        }
        int[] dx = readDeltas(glyph, flags, 2, 16);
        int[] dy = readDeltas(glyph, flags, 4, 32);
        ByteBuilder coordinates = new ByteBuilder(0);
        for (int i = 0; i < numPoints; i++) {
            glyphs.write(writeTriplet(coordinates, dx[i], dy[i]) | ((flags[i] & 1) == 0 ? 0x80 : 0));
        }
        glyphs.write(coordinates.data, 0, coordinates.length);
        writeInstructions(instructions, glyphs, pushes, code);
    }

    /** TrueType coordinate deltas: a short flag gives a byte whose sign is the same flag, else a word unless same. */
    private static int[] readDeltas(TableReader glyph, byte[] flags, int shortFlag, int sameFlag) {
        int[] deltas = new int[flags.length];
        for (int i = 0; i < flags.length; i++) {
            if ((flags[i] & shortFlag) != 0) {
                int d = glyph.readBlock(1)[0] & 0xFF;
                deltas[i] = (flags[i] & sameFlag) != 0 ? d : -d;
            } else if ((flags[i] & sameFlag) == 0) {
                deltas[i] = glyph.readShort();
            }
        }
        return deltas;
    }

    /**
     * Writes the delta's bytes and returns its flag (0 to 127): 0-9 dy alone in 1 byte, 10-19 dx
     * alone, 20-83 both under 65 in 4 bits each, 84-119 both under 769 in a byte each, 120-123
     * 12 bits each, 124-127 16 bits each; sign flags (1 for x, 2 for y) are set for positive
     * values.
     */
    static int writeTriplet(ByteBuilder out, int dx, int dy) {
        int x = Math.abs(dx);
        int y = Math.abs(dy);
        int signs = (dx > 0 ? 1 : 0) + (dy > 0 ? 2 : 0);
        if (dx == 0 && y < 1280) {
            out.write(y);
            return (y & 0xF00) >> 7 | (dy > 0 ? 1 : 0);
        }
        if (dy == 0 && x < 1280) {
            out.write(x);
            return 10 + ((x & 0xF00) >> 7) | (dx > 0 ? 1 : 0);
        }
        if (x < 65 && y < 65) {
            out.write((x - 1 & 0xF) << 4 | y - 1 & 0xF);
            return 20 + (x - 1 & 0x30) + ((y - 1 & 0x30) >> 2) + signs;
        }
        if (x < 769 && y < 769) {
            out.write(x - 1);
            out.write(y - 1);
            return 84 + 12 * (x - 1 >> 8) + ((y - 1 >> 8) << 2) + signs;
        }
        if (x < 4096 && y < 4096) {
            out.write(x >> 4);
            out.write(x << 4 | y >> 8);
            out.write(y);
            return 120 + signs;
        }
        out.write(x >> 8);
        out.write(x);
        out.write(y >> 8);
        out.write(y);
        return 124 + signs;
    }

    /** Moves the leading PUSHB, PUSHW, NPUSHB and NPUSHW values to pushes and the rest to code. */
    private static void writeInstructions(byte[] instructions, ByteBuilder glyphs, ByteBuilder pushes, ByteBuilder code) {
        int[] values = new int[instructions.length];
        int count = 0;
        int pos = 0;
        while (pos < instructions.length) {
            int op = instructions[pos] & 0xFF;
            boolean words = op == 0x41 || op >= 0xB8 && op <= 0xBF;
            int n;
            int header = 1;
            if (op == 0x40 || op == 0x41) {
                if (pos + 1 >= instructions.length) {
                    break;
                }
                n = instructions[pos + 1] & 0xFF;
                header = 2;
            } else if (op >= 0xB0 && op <= 0xBF) {
                n = (op & 7) + 1;
            } else {
                break;
            }
            if (pos + header + n * (words ? 2 : 1) > instructions.length) {
                break;
            }
            pos += header;
            for (int i = 0; i < n; i++) {
                values[count++] = words ? (short) ((instructions[pos] & 0xFF) << 8 | instructions[pos + 1] & 0xFF)
                        : instructions[pos] & 0xFF;
                pos += words ? 2 : 1;
            }
        }
        write255UShort(glyphs, count);
        write255UShort(glyphs, instructions.length - pos);
        for (int i = 0; i < count; i++) {
            write255Short(pushes, values[i]);
        }
        code.write(instructions, pos, instructions.length - pos);
    }

    /** Under 253 one byte; 255 then value - 253; 254 then value - 506; else 253 and a word. */
    static void write255UShort(ByteBuilder out, int value) {
        if (value < 253) {
            out.write(value);
        } else if (value < 506) {
            out.write(255);
            out.write(value - 253);
        } else if (value < 762) {
            out.write(254);
            out.write(value - 506);
        } else {
            out.write(253);
            out.write(value >> 8);
            out.write(value);
        }
    }

    /**
     * Magnitudes under 756: 250 first for a negative value, then under 250 one byte, 255 and
     * magnitude - 250, or 254 and magnitude - 500; else 253 and the signed word.
     */
    static void write255Short(ByteBuilder out, int value) {
        int magnitude = Math.abs(value);
        if (magnitude >= 756) {
            out.write(253);
            out.write(value >> 8);
            out.write(value);
            return;
        }
        if (value < 0) {
            out.write(250);
        }
        if (magnitude < 250) {
            out.write(magnitude);
        } else if (magnitude < 500) {
            out.write(255);
            out.write(magnitude - 250);
        } else {
            out.write(254);
            out.write(magnitude - 500);
        }
    }
}
