package app.core;

/**
 * A 'VDMX' group of height records. maxScale and minScale are yMax and -yMin per pixel height in
 * 2048ths, fitted over the group, from which the compressed form predicts each record.
 */
public final class VdmxGroup {
    public VdmxEntry[] entries;
    public short maxScale;
    public short minScale;

    /** Reads recs, startsz, endsz and the records; startsz and endsz are the first and last heights. */
    public static VdmxGroup read(TableReader reader) {
        VdmxGroup group = new VdmxGroup();
        int recs = reader.readShort() & 0xFFFF;
        reader.position += 2; // startsz, endsz
        group.entries = new VdmxEntry[recs];
        long heights = 0, maxima = 0, minima = 0;
        for (int i = 0; i < recs; i++) {
            VdmxEntry entry = new VdmxEntry();
            entry.height = reader.readShort();
            entry.maxValue = reader.readShort();
            entry.minValue = reader.readShort();
            group.entries[i] = entry;
            heights += entry.height & 0xFFFF;
            maxima += entry.maxValue;
            minima -= entry.minValue;
        }
        if (heights > 0) {
            group.maxScale = (short) Math.round(2048.0 * maxima / heights);
            group.minScale = (short) Math.round(2048.0 * minima / heights);
        }
        return group;
    }
}
