package app.core;

/**
 * Frames EMF+ records written through the owner's writer: a record is opened with its type and
 * flags, and its Size and DataSize are filled in when it is ended.
 */
public final class EmfRecordStream {
    public final EmfContext owner;
    private long start = -1;

    public EmfRecordStream(EmfContext owner) {
        this.owner = owner;
    }

    /** Writes the 12-byte record header with Size and DataSize left 0 until endRecord. */
    public void beginRecord(int type, short flags) {
        start = owner.writer.out.getPosition();
        owner.writer.writeShort((short) type);
        owner.writer.writeShort(flags);
        owner.writer.writeInt(0);
        owner.writer.writeInt(0);
    }

    /** Size counts the whole record, DataSize what follows the header. */
    public void endRecord() {
        ByteSource out = owner.writer.out;
        long end = out.getPosition();
        out.seek(start + 4);
        owner.writer.writeInt((int) (end - start));
        owner.writer.writeInt((int) (end - start - 12));
        out.seek(end);
        start = -1;
    }

    /** A MultiplyWorldTransform record: the matrix is put in front of the world transform. */
    public void writeMatrix(AffineTransform matrix) {
        beginRecord(0x402C, (short) 0);
        owner.writer.writeFloat(matrix.scaleX);
        owner.writer.writeFloat(matrix.shearY);
        owner.writer.writeFloat(matrix.shearX);
        owner.writer.writeFloat(matrix.scaleY);
        owner.writer.writeFloat(matrix.dx);
        owner.writer.writeFloat(matrix.dy);
        endRecord();
    }
}
