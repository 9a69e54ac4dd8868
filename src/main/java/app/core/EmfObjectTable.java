package app.core;

import java.nio.charset.StandardCharsets;

/**
 * The EMF+ object table of a recording: each object is written in an Object record whose flags
 * hold its type (1 brush, 2 pen, 3 path, 5 image, 6 font, 7 string format) and its slot, 0 to 63.
 * Slot 0 is kept for the string format that text records name; other objects take slots 1 to 63
 * in turn, a later object replacing an earlier one in its slot.
 */
public final class EmfObjectTable {
    /** EmfPlusGraphicsVersion: the metafile signature and GDI+ 1.1. */
    public static final int VERSION = 0xDBC01002;

    public final EmfContext owner;
    /** Whether the string format has been written to slot 0. */
    public boolean initialized;
    private int last;

    public EmfObjectTable(EmfContext owner) {
        this.owner = owner;
    }

    public int nextIndex() {
        last = last % 63 + 1;
        return last;
    }

    /** Opens the Object record for an object of the type in the slot; the owner's stream ends it. */
    public void register(int type, int index) {
        owner.stream.beginRecord(0x4008, (short) (type << 8 | index));
    }

    /**
     * An EmfPlusPath of float points: each figure starts with a point of type 0, then lines (1)
     * and the three later points of each cubic (3); a closed figure marks its last point 0x80.
     */
    public void writePath(PathData path) {
        PointList points = new PointList();
        ByteBuilder types = new ByteBuilder(16);
        for (SegmentPath figure : path.paths) {
            int figureStart = points.count;
            for (Segment segment : figure.segments) {
                boolean first = points.count == figureStart;
                if (segment instanceof Quad) {
                    Quad quad = (Quad) segment;
                    if (first) {
                        points.add(quad.v0);
                        types.write(0);
                    }
                    for (long p : new long[] {quad.v1, quad.v2, quad.v3}) {
                        points.add(p);
                        types.write(3);
                    }
                } else {
                    PointList run = ((PathSegment) segment).points;
                    for (int i = 0; i < run.count; i++) {
                        points.add(run.get(i));
                        types.write(first && i == 0 ? 0 : 1);
                    }
                }
            }
            if (figure.closed && points.count > figureStart) {
                types.data[points.count - 1] |= (byte) 0x80;
            }
        }
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        writer.writeInt(points.count);
        writer.writeInt(0);
        for (int i = 0; i < points.count; i++) {
            writer.writeFloat(Float.intBitsToFloat((int) points.get(i)));
            writer.writeFloat(PackedPoint.getY(points.get(i)));
        }
        writer.writeBytes(types.toByteArray());
        writer.writePadding(points.count);
    }

    /** An EmfPlusPen of the stroke's width in pixels; its brush follows (see writeBrush). */
    public void writePen(Stroke stroke) {
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(2);
        writer.writeFloat(stroke.strokeWidth);
    }

    /** A solid EmfPlusBrush: SolidPaint is the one paint of the scene model. */
    public void writeBrush(Paint paint) {
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        writer.writeInt(0);
        writer.writeColor(((SolidPaint) paint).color.argb);
    }

    /**
     * An EmfPlusImage holding the encoded bitmap (PNG, GIF, BMP or JPEG) as compressed data; returns
     * its pixel rectangle, read from the image header.
     */
    public FloatRect writeImage(byte[] bytes) {
        ImageReader reader = new LabelLayout(bytes);
        int width;
        int height;
        try {
            width = reader.getWidth();
            height = reader.getHeight();
        } finally {
            reader.close();
        }
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        writer.writeInt(1);
        writer.writeInt(width);
        writer.writeInt(height);
        writer.writeInt(0);
        writer.writeInt(0);
        writer.writeInt(1);
        writer.writeBytes(bytes);
        writer.writePadding(bytes.length);
        return new FloatRect(0, 0, width, height);
    }

    /** An EmfPlusFont of the style's size in points and family, with the given style flags. */
    public void writeFont(TextStyle style, int flags) {
        byte[] name = style.font.family.getBytes(StandardCharsets.UTF_16LE);
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        writer.writeFloat(style.size);
        writer.writeInt(3);
        writer.writeInt(flags);
        writer.writeInt(0);
        writer.writeInt(name.length / 2);
        writer.writeBytes(name);
        writer.writePadding(name.length);
    }

    /** Writes the default EmfPlusStringFormat (no flags, near alignment, tracking 1) to slot 0. */
    public void initialize() {
        register(7, 0);
        DataWriter writer = owner.writer;
        writer.writeInt(VERSION);
        for (int i = 0; i < 10; i++) {
            writer.writeInt(0);
        }
        writer.writeFloat(1.0F);
        for (int i = 0; i < 3; i++) {
            writer.writeInt(0);
        }
        owner.stream.endRecord();
    }
}
