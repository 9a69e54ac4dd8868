package app.core;

import app.shape.ErrorHandler;
import app.shape.WarningEntry;
import java.util.ArrayList;

/**
 * An EMF being recorded: EMF+ records are written through writer, framed by stream, with objects
 * in the object table. They start with the EMF+ Header and GetDC records; finish ends them with
 * EndOfFile and writes the EMF to output: EMR_HEADER, one EMR_COMMENT holding the EMF+ records,
 * EMR_EOF. ax and ay are the page width and height in pixels at 96 dpi.
 */
public final class EmfContext {
    public final ByteSource output;
    public final float ax;
    public final float ay;
    public final ByteBuilder records = new ByteBuilder(256);
    public final DataWriter writer = new DataWriter(records);
    public final EmfRecordStream stream = new EmfRecordStream(this);
    public final EmfObjectTable objects = new EmfObjectTable(this);
    /** Warnings given while recording; logger adds to them unless replaced. */
    public final ArrayList<WarningEntry> warnings = new ArrayList<>();
    public ErrorHandler logger = warnings::add;

    public EmfContext(ByteSource output, float ax, float ay) {
        this.output = output;
        this.ax = ax;
        this.ay = ay;
        // Header: graphics version, flags 1 (video display reference), 96 dpi each way
        stream.beginRecord(0x4001, (short) 0);
        writer.writeInt(EmfObjectTable.VERSION);
        writer.writeInt(1);
        writer.writeInt(96);
        writer.writeInt(96);
        stream.endRecord();
        stream.beginRecord(0x4004, (short) 0);
        stream.endRecord();
    }

    /** Ends the EMF+ records and writes the whole EMF at the output's position. */
    public void finish() {
        stream.beginRecord(0x4002, (short) 0);
        stream.endRecord();
        byte[] plus = records.toByteArray();
        int width = Math.round(ax);
        int height = Math.round(ay);
        int commentSize = 16 + plus.length;
        DataWriter out = new DataWriter(output);
        out.writeInt(1);
        out.writeInt(108);
        // bounds in pixels, inclusive, and frame in 0.01 mm
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(width - 1);
        out.writeInt(height - 1);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(Math.round(width * 2540F / 96));
        out.writeInt(Math.round(height * 2540F / 96));
        out.writeInt(0x464D4520);
        out.writeInt(0x10000);
        out.writeInt(108 + commentSize + 20);
        out.writeInt(3);
        out.writeShort((short) 1);
        out.writeShort((short) 0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        // reference device: the page at 96 dpi, in pixels, millimetres and micrometres
        out.writeInt(width);
        out.writeInt(height);
        out.writeInt(Math.round(width * 25.4F / 96));
        out.writeInt(Math.round(height * 25.4F / 96));
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(0);
        out.writeInt(Math.round(width * 25400F / 96));
        out.writeInt(Math.round(height * 25400F / 96));
        // EMR_COMMENT with the "EMF+" identifier
        out.writeInt(70);
        out.writeInt(commentSize);
        out.writeInt(plus.length + 4);
        out.writeInt(0x2B464D45);
        out.writeBytes(plus);
        // EMR_EOF: no palette entries
        out.writeInt(14);
        out.writeInt(20);
        out.writeInt(0);
        out.writeInt(16);
        out.writeInt(20);
    }
}
