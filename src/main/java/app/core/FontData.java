package app.core;

/**
 * A merged class; the constructor's kind picks the role. Kind 1 reads a TrueType font: header
 * (FontHeader), directory (TableDirectory) and data, a TableReader over the whole font that
 * seekTable positions. Kind 17 writes bytes, shorts and ints into a ByteBuilder, low byte first.
 * Kind 14 holds a result: data, and the push values and instructions of compressed glyphs.
 */
public final class FontData {
    public final int kind;
    public Object data;
    public Object header;
    public Object directory;
    public ByteBuilder output;
    /** The glyphs' push values, 255Short-coded, for kind 14. */
    public byte[] pushData;
    /** The glyphs' instructions after their pushes, for kind 14. */
    public byte[] code;
    private boolean valid;

    public FontData(int kind) {
        this.kind = kind;
    }

    public FontData(ByteBuilder bytes, int kind) {
        this.kind = kind;
        if (kind == 17) {
            output = bytes;
            return;
        }
        TableReader reader = new TableReader(bytes, 0);
        data = reader;
        byte[] font = reader.data;
        if (font.length < 12) {
            return;
        }
        FontHeader head = new FontHeader();
        head.version = reader.readInt();
        head.numTables = reader.readShort() & 0xFFFF;
        reader.position += 6; // searchRange, entrySelector, rangeShift
        header = head;
        TableDirectory tables = new TableDirectory();
        directory = tables;
        if (font.length < 12 + head.numTables * 16) {
            return;
        }
        boolean inBounds = true;
        for (int i = 0; i < head.numTables; i++) {
            TableEntry entry = new TableEntry();
            entry.tag = new String(reader.readBlock(4), java.nio.charset.StandardCharsets.ISO_8859_1);
            entry.checksum = reader.readInt();
            entry.offset = reader.readInt() & 0xFFFFFFFFL;
            entry.length = reader.readInt() & 0xFFFFFFFFL;
            inBounds &= entry.offset + entry.length <= font.length;
            tables.entries.add(entry);
        }
        // TrueType outlines (0x00010000 or 'true'), every table inside the data, and the tables
        // the compressor reads.
        valid = (head.version == 0x00010000 || head.version == 0x74727565) && inBounds
                && tables.find("head") != null && tables.find("maxp") != null
                && tables.find("hhea") != null && tables.find("hmtx") != null;
    }

    public boolean isValid() {
        return valid;
    }

    /** Moves data to the start of the table; an absent table throws. */
    public void seekTable(String tag) {
        ((TableReader) data).position = (int) entry(tag).offset;
    }

    /** A copy of the table's bytes; an absent table throws. */
    public byte[] readTable(String tag) {
        TableEntry entry = entry(tag);
        int start = (int) entry.offset;
        return java.util.Arrays.copyOfRange(((TableReader) data).data, start, start + (int) entry.length);
    }

    private TableEntry entry(String tag) {
        TableEntry entry = ((TableDirectory) directory).find(tag);
        if (entry == null) {
            throw new IllegalArgumentException("The font has no '" + tag + "' table.");
        }
        return entry;
    }

    public void writeByte(byte value) {
        output.write(value);
    }

    /** Low byte first. */
    public void writeShort(short value) {
        output.write(value);
        output.write(value >> 8);
    }

    /** Low byte first. */
    public void writeInt(int value) {
        writeShort((short) value);
        writeShort((short) (value >> 16));
    }
}
