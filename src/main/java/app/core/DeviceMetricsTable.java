/*
 * Reads an 'hdmx' table from the reader's start; the caller gives the glyph count, since each
 * record holds one width byte per glyph.
 */
package app.core;

/**
 * An 'hdmx' table: version, then numRecords device records of recordSize bytes each.
 */
public final class DeviceMetricsTable {
    public short version;
    public int recordSize;
    public DeviceRecord[] records;

    public static DeviceMetricsTable read(TableReader reader, int numGlyphs) {
        DeviceMetricsTable table = new DeviceMetricsTable();
        table.version = reader.readShort();
        int numRecords = reader.readShort();
        table.recordSize = reader.readInt();
        table.records = new DeviceRecord[numRecords];
        for (int i = 0; i < numRecords; i++) {
            // The header takes 8 bytes (two shorts and an int), so record i starts at 8 + i *
            // recordSize; seeking there skips any padding after the widths, e.g. recordSize 12
            // puts record 2 at 32.
            reader.position = 8 + i * table.recordSize;
            DeviceRecord record = new DeviceRecord();
            record.pixelSize = reader.readBlock(1)[0];
            record.maxWidth = reader.readBlock(1)[0];
            record.widths = reader.readBlock(numGlyphs);
            table.records[i] = record;
        }
        return table;
    }
}
