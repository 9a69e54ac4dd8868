/*
 * Reads and writes a fixed-layout table: a version, a glyph count and, for version 0x00010000,
 * thirteen further 16-bit limits. The constructor reads the fields in a fixed order and writeTo
 * writes them back in the same order, so the two must stay in step.
 */
package app.core;

public final class MaxProfileTable extends TableBase {
    public short maxPoints, maxContours, maxCompositePoints, maxCompositeContours,
            maxZones, maxTwilightPoints, maxStorage, maxFunctionDefs,
            maxInstructionDefs, maxStackElements, maxSizeOfInstructions,
            maxComponentElements, maxComponentDepth;
    public int version;
    public short numGlyphs;

    public MaxProfileTable(TableReader reader) {
        super(0);
        int maxVersion = reader.readInt();
        this.version = maxVersion;
        numGlyphs = reader.readShort();
        // Only the two listed versions are accepted; any other throws after the version and glyph
        // count have been read.
        switch (maxVersion) {
            // This version holds only the glyph count.
            case 0x00005000:
                break;
            case 0x00010000: {
                this.maxPoints = reader.readShort();
                this.maxContours = reader.readShort();
                this.maxCompositePoints = reader.readShort();
                this.maxCompositeContours = reader.readShort();
                this.maxZones = reader.readShort();
                this.maxTwilightPoints = reader.readShort();
                this.maxStorage = reader.readShort();
                this.maxFunctionDefs = reader.readShort();
                this.maxInstructionDefs = reader.readShort();
                this.maxStackElements = reader.readShort();
                this.maxSizeOfInstructions = reader.readShort();
                this.maxComponentElements = reader.readShort();
                this.maxComponentDepth = reader.readShort();
                break;
            }
            default:
                throw new UnsupportedOperationException("Unsupported maximum profile version.");

        }

    }

    @Override
    public final void writeTo(TableWriter writer) {
        writer.writeInt(version);
        // Masking turns the sign-extended short into its unsigned value, so (short) -1 is written
        // as 65535.
        writer.writeShort(numGlyphs & 0xFFFF);
        // Only 0x00005000 stops after the glyph count; every other version writes all thirteen
        // limits in the constructor's 0x00010000 layout.
        switch (version) {
            case 0x00005000:
                break;
            default:
                writer.writeShort(maxPoints & 0xFFFF);
                writer.writeShort(maxContours & 0xFFFF);
                writer.writeShort(maxCompositePoints & 0xFFFF);
                writer.writeShort(maxCompositeContours & 0xFFFF);

                writer.writeShort(maxZones & 0xFFFF);
                writer.writeShort(maxTwilightPoints & 0xFFFF);
                writer.writeShort(maxStorage & 0xFFFF);
                writer.writeShort(maxFunctionDefs & 0xFFFF);
                writer.writeShort(maxInstructionDefs & 0xFFFF);
                writer.writeShort(maxStackElements & 0xFFFF);
                writer.writeShort(maxSizeOfInstructions & 0xFFFF);
                writer.writeShort(maxComponentElements & 0xFFFF);
                writer.writeShort(maxComponentDepth & 0xFFFF);
                break;
        }

    }

}
