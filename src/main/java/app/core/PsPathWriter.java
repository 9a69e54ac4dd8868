/*
 * Serves several unrelated roles, each tied to what the shared output field holds and how the
 * shared first_seg flag is read. With a PostScriptOutput it writes path segments as PostScript
 * operators and uses first_seg to emit moveto for the first point. With an ArrayStack it nests
 * layout frames and reconciles child bounds in flushPending. With an RsaKey it sizes and applies
 * the private exponent, and with an int[] of offsets read from a binary header it locates and
 * reads records. Each method casts output to the type its role needs, so calling one on an
 * instance built for another role throws ClassCastException.
 */
package app.core;

import java.math.BigInteger;

import app.shape.*;
import app.sink.DefaultSink;
import app.target.PathTarget;

public class PsPathWriter implements PathModifier {
    /**
     * Depending on the role, this flag means a pending moveto, a gate for takeFlag and
     * setFlagIfClear, a skip switch in flushPending, a one-byte size adjustment for RSA, or the
     * result of the header type match.
     */
    public boolean first_seg;
    public Object output;

    public PsPathWriter(boolean firstSegment, int forClosePath) {
        this.first_seg = firstSegment;
        // Any value other than 6 prepares a frame stack for pushState and flushPending; the value
        // 6 leaves output null.
        this.output = forClosePath != 6 ? new ArrayStack<>() : null;
    }

    /**
     * Returns the flag and clears it under the monitor, so each setting is seen as true by only
     * one caller.
     */
    public synchronized boolean takeFlag() {
        boolean wasSet;
        wasSet = this.first_seg;
        this.first_seg = false;
        return wasSet;
    }

    /**
     * Sets the flag only when it was clear and wakes threads waiting on this object's monitor; the
     * result says whether the flag changed.
     */
    public synchronized boolean setFlagIfClear() {
        boolean wasClear;
        wasClear = !this.first_seg;
        if (wasClear) {
            this.first_seg = true;
            notifyAll();
        }
        return wasClear;
    }

    @Override
    public boolean writeClosePathSegment(SegmentPath segment) {
        // closepath is written only for closed segments, and true is returned either way.
        if (segment.closed) {
            PostScriptOutput writer = (PostScriptOutput) this.output;
            writer.write("closepath");
            writer.write("\r\n");
            return true;
        }
        return true;
    }

    @Override
    public boolean markFirstSegment(SegmentPath segment) {
        // Setting the flag makes the next written point open a new subpath with moveto.
        this.first_seg = true;
        return true;
    }

    public void pushState(LayoutStyle left) {
        // The new frame's parent is the current top, or null when the stack is empty, so the
        // frames form a chain that mirrors the nesting.
        LayoutFrame parent = ((ArrayStack) this.output).size() <= 0 ? null : (LayoutFrame) ((ArrayStack) this.output).peek();
        ((ArrayStack) this.output).push(new LayoutFrame(parent, new TextCursor(left)));
    }

    public void attachState(LayoutShape right, LayoutStyle left) {
        // With no open frame, the shape is not recorded.
        if (((ArrayStack) this.output).size() == 0) {
            return;
        }
        LayoutFrame top = (LayoutFrame) ((ArrayStack) this.output).peek();
        top.addChild(right, new TextCursor(left));
    }

    public void flushPending() {
        ((ArrayStack) this.output).size();
        // Closes the innermost frame, so a matching pushState must come before it.
        LayoutFrame top = (LayoutFrame) ((ArrayStack) this.output).pop();
        // Nothing is propagated when first_seg is set, when the frame cursor is disabled, or when
        // the frame has neither a table nor children.
        if (this.first_seg || !top.cursor.isEnabled() || (top.table == null && top.children.size() == 0)) {
            return;
        }
        if (top.table != null && !top.merged) {
            // For an unmerged table, the column bounds are folded into the cursor only when all of
            // these hold: the cursor is auto, the table is 100 percent wide, the first child (if
            // any) has no attachment, and the style is not auto.
            if (top.cursor.isAuto() && top.table.getWidth().sameAs(Measure.percent(100.0d)) && (top.children.size() <= 0 || top.childAt(0).getAttachment() == null) && !top.style.isAuto()) {
                for (int i = 0; i < top.table.getColumns().getCount(); i++) {
                    top.cursor.include(top.table.getColumns().get(i).getLayout().getBounds());
                }
            }
        } else if (top.children.size() == 1) {
            LayoutShape shape = top.childAt(0);
            // A single child's bounds join the frame cursor when the child's own cursor is not
            // auto and the child either has children or the frame is not merged.
            if (!top.cursorAt(0).isAuto() && (shape.getChildren().getCount() > 0 || !top.merged)) {
                top.cursor.include(shape.getPainter().getBounds());
                // copy the cursor's defined edges onto the shape's bounds
                TextCursor cursor = top.cursor;
                BoxBounds bounds = shape.getPainter().getBounds();
                LengthValue start = (LengthValue) cursor.start;
                Coordinate startEdge = bounds.start();
                // An undefined cursor edge leaves the matching shape edge as it was.
                if (start.isDefined()) {
                    startEdge.set(start.amount, false);
                }
                LengthValue topValue = (LengthValue) cursor.top;
                Coordinate topEdge = bounds.top();
                if (topValue.isDefined()) {
                    topEdge.set(topValue.amount, false);
                }
                LengthValue end = (LengthValue) cursor.end;
                Coordinate endEdge = bounds.end();
                if (end.isDefined()) {
                    endEdge.set(end.amount, false);
                }
                LengthValue bottom = (LengthValue) cursor.bottom;
                Coordinate bottomEdge = bounds.bottom();
                if (bottom.isDefined()) {
                    bottomEdge.set(bottom.amount, false);
                }
            }
            // The lone child moves up to the parent frame with this frame's cursor, whether or not
            // its bounds were adjusted; at the root it is not passed on.
            LayoutFrame parent = top.parent;
            if (parent != null) {
                parent.addChild(shape, top.cursor);
            }
        } else if (top.cursor.isAuto()) {
            LayoutShape s0 = top.childAt(0);
            TextCursor c0 = top.cursorAt(0);
            TextCursor c1 = top.cursorAt(top.children.size() - 1);
            // When the first child's end is absolute, range becomes its width, so start 10 and end
            // 40 give range 30; otherwise range is the end value itself.
            boolean fixed = ((LengthValue) c0.end).isAbsolute();
            double min = ((LengthValue) c0.start).value();
            double max = ((LengthValue) c1.end).value();
            double range = ((LengthValue) c0.end).value();
            if (fixed) {
                range -= min;
            }
            LengthValue ft = fixed ? (LengthValue) c0.end : null;
            boolean valid = true;
            // The children must form a chain in which each child's getNext is the following child,
            // or the frame is left unchanged.
            for (int i = 0; i < top.children.size(); i++) {
                if (i != top.children.size() - 1 && top.childAt(i).getNext() != top.childAt(i + 1)) {
                    valid = false;
                    break;
                }
            }
            if (!valid) {
                return;
            }
            for (int i = 1; i < top.children.size(); i++) {
                LayoutShape other = top.childAt(i);
                // A child in another column or row marks the frame invalid, and nothing later sets
                // valid back, so such a frame ends in the early return below.
                if (other.getPlacement().getColumn() != s0.getPlacement().getColumn() || other.getPlacement().getRow() != s0.getPlacement().getRow()) {
                    valid = false;
                    break;
                }
            }
            int index = 0;
            while (index < top.children.size()) {
                TextCursor cursor = top.cursorAt(index);
                // Every child must have a non-absolute start, top and bottom; beyond that, the
                // first child is accepted as the reference.
                if (!((LengthValue) cursor.start).isAbsolute() && !((LengthValue) cursor.top).isAbsolute() && !((LengthValue) cursor.bottom).isAbsolute()) {
                    if (index == 0) {
                        index++;
                        continue;
                    }
                    // In the fixed case, a middle child also needs an absolute end in the same
                    // unit kind as the first child's end.
                    if (index == top.children.size() - 1 || !fixed || ((LengthValue) cursor.end).isAbsolute() && ft.unit.kind() == ((LengthValue) cursor.end).unit.kind()) {
                        double v1 = ((LengthValue) cursor.start).value();
                        double vF = ((LengthValue) cursor.end).value();
                        // The last child must end close to max and, when fixed, start close to
                        // min. A middle child must end close to range, or with fixed ends it must
                        // start at min and end at range + min, which is 10 and 40 in the example
                        // above.
                        if (index == top.children.size() - 1) {
                            if (fixed && !MathUtils.closeTo(v1, min)) {
                                valid = false;
                            }
                            if (!MathUtils.closeTo(vF, max)) {
                                valid = false;
                            }
                        } else if (!fixed) {
                            if (!MathUtils.closeTo(vF, range)) {
                                valid = false;
                            }
                        } else {
                            if (!MathUtils.closeTo(v1, min)) {
                                valid = false;
                            }
                            if (!MathUtils.closeTo(vF, range + min)) {
                                valid = false;
                            }
                        }
                        if (!valid) {
                            break;
                        }
                        index++;
                        continue;
                    }
                }
                valid = false;
                break;
            }
            if (!valid) {
                return;
            }
            // Each accepted child is stretched to span min to max. With fixed ends, its extent is
            // first bound to the first child's end and set to range, and its bounds are folded
            // into the frame cursor before the edges move.
            for (int i = 0; i < top.children.size(); i++) {
                AxisPainter paint = top.childAt(i).getPainter();
                if (fixed) {
                    ft.bindTo(paint.getBounds().extent());
                    paint.getBounds().extent().set(range, false);
                }
                top.cursor.include(paint.getBounds());
                paint.getBounds().start().set(min, false);
                paint.getBounds().end().set(max, false);
            }
        }
    }

    @Override
    public boolean writeCurveSegment(Quad q) {
        // On the first segment the curve's start point opens a subpath with moveto; otherwise it
        // is joined with lineto. The three following points feed curveto.
        if (this.first_seg) {
            writeDoubleValue(q.v0);
            PostScriptOutput writer = (PostScriptOutput) this.output;
            writer.write("moveto");
            writer.write("\r\n");
            this.first_seg = false;
        } else {
            writeDoubleValue(q.v0);
            PostScriptOutput writer = (PostScriptOutput) this.output;
            writer.write("lineto");
            writer.write("\r\n");
        }
        writeDoubleValue(q.v1);
        writeDoubleValue(q.v2);
        writeDoubleValue(q.v3);
        PostScriptOutput writer = (PostScriptOutput) this.output;
        writer.write("curveto");
        writer.write("\r\n");
        return true;
    }

    @Override
    public boolean writeLinePath(PathSegment segment) {
        // Example: three points on a first segment write moveto p0, lineto p1, lineto p2. If the
        // flag was already clear, p0 is written with lineto as well.
        if (segment.points.size <= 0) {
            return true;
        }
        for (int i = 0; i < segment.points.size; i++) {
            if (this.first_seg) {
                writeDoubleValue(segment.points.get(0));
                PostScriptOutput writer = (PostScriptOutput) this.output;
                writer.write("moveto");
                writer.write("\r\n");
                this.first_seg = false;
            } else {
                writeDoubleValue(segment.points.get(i));
                PostScriptOutput writer = (PostScriptOutput) this.output;
                writer.write("lineto");
                writer.write("\r\n");
            }
        }
        return true;
    }

    public void writeClosePath(PathData canvas) {
        try {
            PostScriptOutput writer = (PostScriptOutput) this.output;
            // newpath is written before the replay so the path starts fresh. Any exception from
            // the replay, checked or not, is rethrown wrapped in a RuntimeException.
            writer.write("newpath");
            writer.write("\r\n");
            canvas.replay(this);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * The byte length rounds the modulus bit length up, so 2048 bits gives 256. This variant
     * subtracts one when the flag is clear, and the floor variant subtracts one when it is set, so
     * for one instance the two results differ by one.
     */
    public int sizeInBytesCeil() {
        int length = ((RsaKey) this.output).modulus.bitLength();
        int size = (length + 7) / 8;
        if (!this.first_seg) {
            size--;
        }
        return size;
    }

    public int sizeInBytesFloor() {
        int length = ((RsaKey) this.output).modulus.bitLength();
        int size = (length + 7) / 8;
        if (this.first_seg) {
            size--;
        }
        return size;
    }

    public BigInteger applyCrtExponent(BigInteger bigInteger) {
        RsaKey key = (RsaKey) this.output;
        if (key instanceof RsaCrtKey) {
            RsaCrtKey k = (RsaCrtKey) key;
            BigInteger mP = k.p;
            BigInteger mQ = k.q;
            BigInteger mPdP = k.dP;
            BigInteger mQdQ = k.dQ;
            BigInteger mCrtCoefficient = k.qInv;
            // CRT path: the input is raised mod p with dP and mod q with dQ, then recombined as
            // ((mDp - mDq) * qInv mod p) * q + mDq. Using mod rather than remainder keeps the
            // difference non-negative. With p=3, q=5, dP=1, dQ=3, qInv=2 and input 8, both halves
            // are 2, so the result is 2, which equals 8^3 mod 15.
            BigInteger mDp = bigInteger.remainder(mP).modPow(mPdP, mP);
            BigInteger mDq = bigInteger.remainder(mQ).modPow(mQdQ, mQ);
            return mDp.subtract(mDq).multiply(mCrtCoefficient).mod(mP).multiply(mQ).add(mDq);
        }
        // A key without CRT components uses a single modPow with its exponent and modulus.
        return bigInteger.modPow(key.exponent, key.modulus);
    }

    public BinaryReader readRecordStream(BinaryReader bytes, int index) {
        byte[] rent = readRecordBytes(bytes, index);
        // The record bytes are read eagerly and wrapped in a new reader over that array.
        return new BinaryReader(new ByteBuilder(rent, true));
    }

    public byte[] readRecordBytes(BinaryReader bytes, int index) {
        // Seeks to the record's offset and reads exactly recordLength bytes into a new array.
        int mSize = recordLength(bytes, index);
        byte[] rv = new byte[mSize];
        bytes.source.data.seek(((int[]) this.output)[index]);
        bytes.source.data.readFully(rv, 0, mSize);
        return rv;
    }

    public int recordLength(BinaryReader bytes, int index) {
        // A record spans from its offset to the next record's offset, or to the end of the data
        // for the last record: offsets 100 and 250 in 400 bytes give lengths 150 and 150. The
        // index must lie within the table, since only index + 1 is checked.
        int rv = ((int[]) this.output)[index];
        int rv2 = index + 1;
        if (isValidIndex(rv2)) {
            rv2 = ((int[]) this.output)[rv2];
        } else if (bytes.source.data.length() > 2147483647L) {
            throw new IllegalStateException("Invalid record index.");
        } else {
            rv2 = (int) bytes.source.data.length();
        }
        return rv2 - rv;
    }

    public boolean isValidIndex(int index) {
        return index >= 0 && index < ((int[]) this.output).length;
    }

    public boolean hasValidHeader(BinaryReader bytes, int index) {
        int mSize = recordLength(bytes, index);
        // A record shorter than 8 bytes cannot hold the 8-byte signature, so it fails without any
        // read.
        if (mSize < 8) {
            return false;
        }
        bytes.source.data.seek(((int[]) this.output)[index]);
        long signature = bytes.readLong();
        return signature == 4778131524304327257L;
    }

    /**
     * Returns the first record whose leading long matches the signature, or -1 when none do; the
     * reader's position is moved by the checks.
     */
    public int findRecord(BinaryReader bytes) {
        for (int i = 0; i < ((int[]) this.output).length; i++) {
            if (hasValidHeader(bytes, i)) {
                return i;
            }
        }
        return -1;
    }

    public void seekToRecord(BinaryReader bytes, int index) {
        bytes.source.data.seek(((int[]) this.output)[index]);
    }

    /**
     * A point is packed in one long: its low 32 bits are read as a float for the first number, and
     * KeyCodec.highFloat supplies the second, each formatted by NumberText.
     */
    public void writeDoubleValue(long value) {
        PostScriptOutput out = (PostScriptOutput) this.output;
        out.writeNumber(NumberText.format(Float.intBitsToFloat((int) value)));
        ((PostScriptOutput) this.output).writeNumber(NumberText.format(KeyCodec.highFloat(value)));
    }

    /**
     * Reads a fixed header: 60 bytes are skipped, an 8-byte type is compared against a constant
     * into first_seg, and 8 more bytes are skipped. Then comes an unsigned 16-bit count of 8-byte
     * entries, each a 32-bit offset followed by 4 skipped bytes.
     */
    public PsPathWriter(BinaryReader streams) {
        streams.skip(60);
        long type = streams.readLong();
        this.first_seg = type == 4778124914501567049L;
        streams.skip(8);
        // Masking with 0xffff keeps counts above 32767 positive, which allows up to 65535 entries.
        int count = streams.readShort() & 0xffff;
        this.output = new int[count];
        for (int i = 0; i < count; i++) {
            int value = streams.readInt();
            streams.skip(4);
            ((int[]) this.output)[i] = value;
        }
    }

    public PsPathWriter(int forClosePath) {
        // Only the value 5 selects the shared DefaultSink; any other value leaves output null.
        this(forClosePath == 5 ? DefaultSink.INSTANCE : null);
    }

    public PsPathWriter(DefaultSink output) {
        this.output = output;
    }

    public PsPathWriter(PostScriptOutput output) {
        this.output = output;
    }

    public PsPathWriter(PathTarget output, boolean firstSegment) {
        this.first_seg = firstSegment;
        this.output = output;
    }
}
