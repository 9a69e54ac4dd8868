/*
 * Tests small stream and buffer types. SourceInputStream is read as an InputStream over a
 * MemoryStream, ByteDataBuffer stores values in banks, and an Interpreter runs OpcodeHandler steps
 * over big-endian int operands. DeviceNColorSpace, DoubleRowTable and VisitableNode are also
 * checked. Each test builds its own objects, so no state is shared.
 */
package app.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import org.junit.Test;

public class StreamsTest {

    @Test
    public void sourceReadsAsInputStream() throws IOException {
        byte[] data = {1, 2, 3, 4, 5, 6, 7, 8, 9, (byte) 200};
        InputStream in = new SourceInputStream(new MemoryStream(data, false));
        assertEquals(10, in.available());
        assertEquals(1, in.read());
        in.mark(0);
        byte[] b = new byte[3];
        assertEquals(3, in.read(b, 0, 3));
        assertArrayEquals(new byte[] {2, 3, 4}, b);
        // reset returns to the mark set after the first byte, so the next read gives 2 again.
        in.reset();
        assertEquals(2, in.read());
        assertEquals(0, in.read(b, 0, 0));
        // a skip past the end stops there
        assertEquals(4, in.skip(4));
        // After two bytes are read and four skipped, the position is 6 and four of the ten bytes
        // remain, so this skip moves only 4 and the next moves 0.
        assertEquals(4, in.skip(100));
        assertEquals(0, in.skip(1));
        assertEquals(-1, in.read(b, 0, 3));
        assertEquals(-1, in.read());
        in.close();
        try {
            in.available();
            throw new AssertionError();
        } catch (IOException e) {
            assertTrue(e.getMessage().contains("closed"));
        }
    }

    @Test
    public void byteBuffersKeepBanks() {
        ByteDataBuffer one = new ByteDataBuffer(4);
        // The value 0xF0 comes back as 240, not as a negative byte.
        one.setByteAt(0, 2, 0xF0);
        assertEquals(0xF0, one.getByte(2));
        ByteDataBuffer rows = new ByteDataBuffer(3, 2);
        rows.setByteAt(1, 0, 7);
        rows.setByteAt(0, 1, 9);
        assertEquals(7, rows.getByteAt(1, 0));
        // getByte(1) reads bank 0, where 9 was stored.
        assertEquals(9, rows.getByte(1));
        assertEquals(2, rows.banks);
    }

    @Test
    public void opcodesRunOverOperands() {
        byte[] ops = {0, 0, 0, 5, 0, 0, 0, 7, 0, 0, 0, 3, 0, 0, 0, 0};
        Interpreter vm = new Interpreter(ops);
        // copy two ints, AND the next two (3 and 0), rewind and AND 5 and 7
        vm.run(new OpcodeHandler(2), new OpcodeHandler(3), new OpcodeHandler(1), new OpcodeHandler(3));
        // The results are 0 for 3 and 0, and 1 for 5 and 7: a truth value, not the bitwise 5.
        assertArrayEquals(new byte[] {0, 0, 0, 5, 0, 0, 0, 7, 0, 0, 0, 0, 0, 0, 0, 1},
                vm.output.toByteArray());
        // Opcode 0 leaves the output at length 0, and the data slot that held 5 reads 0.
        new OpcodeHandler(0).execute(vm);
        assertEquals(0, vm.output.length);
        assertEquals(0, vm.output.data[3]);
    }

    @Test
    public void deviceNColorSpaceTypes() {
        assertEquals(6, new DeviceNColorSpace(1).type);
        DeviceNColorSpace cmyk = new DeviceNColorSpace(4);
        assertEquals(14, cmyk.type);
        float[] v = {0.1f, 0.2f, 0.3f, 0.4f, 0.5f};
        // getRgb returns the same array object it was given.
        assertTrue(v == cmyk.getRgb(v));
        try {
            // With four components, an array of three values throws.
            cmyk.getRgb(new float[3]);
            throw new AssertionError();
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            new DeviceNColorSpace(0);
            throw new AssertionError();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void rowTablesAndVisitedNodes() {
        DoubleRowTable t = new DoubleRowTable(3, 2);
        t.setCell(1, 2, 7);
        t.values[0][1] = 2.9;
        assertEquals(7, t.getCell(1, 2));
        assertEquals(2, t.getAt(1));
        t.rowOffsets[1] = -1;
        // The row offset of -1 shifts row 1, so column 3 lands on the cell written at column 2.
        assertEquals(7, t.getCell(1, 3));
        StringBuilder seen = new StringBuilder();
        VisitableNode node = new VisitableNode(2);
        node.accept(n -> seen.append(((VisitableNode) n).level));
        assertEquals("2", seen.toString());
    }
}
