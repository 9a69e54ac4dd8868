package app.core;

/**
 * The fields of a 'head' table that the compressor uses.
 */
public final class HeadTable {
    public short unitsPerEm;
    /** 0 for short loca offsets (halved), 1 for long ones. */
    public short indexToLocFormat;

    public static HeadTable read(TableReader reader) {
        HeadTable head = new HeadTable();
        // version, fontRevision, checkSumAdjustment, magicNumber, flags
        reader.position += 18;
        head.unitsPerEm = reader.readShort();
        // created, modified, the bounding box, macStyle, lowestRecPPEM, fontDirectionHint
        reader.position += 30;
        head.indexToLocFormat = reader.readShort();
        return head;
    }
}
