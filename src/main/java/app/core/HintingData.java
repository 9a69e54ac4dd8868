package app.core;

/**
 * The TrueType instructions of a glyph.
 */
public final class HintingData {
    public byte[] instructions;

    public HintingData(byte[] instructions) {
        this.instructions = instructions;
    }

    public HintingData duplicate() {
        return new HintingData(instructions.clone());
    }
}
