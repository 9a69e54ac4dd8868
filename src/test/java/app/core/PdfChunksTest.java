package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;

public class PdfChunksTest {
    /** Lists each chunk as type:length:position after the header; stops after a type-2 chunk when told. */
    static final class Lister extends ChunkDecoder {
        final List<String> seen = new ArrayList<>();
        final GroupNode group = new GroupNode();
        boolean stopAfterTwo;
        boolean finishCalled;

        Lister(ByteSource source, long offset) {
            super(new DecodeContext(source, offset), new DecoderInput("test"));
        }

        @Override
        public void begin() {
            finished = stopAfterTwo;
        }

        @Override
        public void readChunk() {
            seen.add(chunks.type + ":" + chunks.length + ":" + chunks.output.source.getPosition());
            // reads one field only; the walk still goes on at the chunk's end
            if (chunks.length > 8) {
                chunks.output.readInt();
            }
            if (chunks.type == 2) {
                state.done = true;
            }
        }

        @Override
        public GroupNode result() {
            group.children.addAll(seen);
            return group;
        }

        @Override
        public void finish() {
            finishCalled = true;
        }
    }

    static void chunk(ByteArrayOutputStream out, int type, int length) {
        for (int v : new int[] {type, length}) {
            for (int i = 0; i < 4; i++) {
                out.write(v >>> 8 * i);
            }
        }
        for (int i = 8; i < length; i++) {
            out.write(0xAA);
        }
    }

    static ByteBuilder records(int... typeLength) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x55);
        out.write(0x55);
        for (int i = 0; i < typeLength.length; i += 2) {
            chunk(out, typeLength[i], typeLength[i + 1]);
        }
        return new ByteBuilder(out.toByteArray(), true);
    }

    @Test
    public void chunksAreWalkedUpToTheEndChunk() {
        Lister lister = new Lister(records(1, 20, 70, 12, 2, 8, 14, 20, 5, 8), 2);
        GroupNode group = lister.decode();
        assertSame(lister.group, group);
        assertEquals(List.of("1:20:10", "70:12:30", "2:8:42"), lister.seen);
        assertEquals(3, group.children.size());
        assertTrue(lister.finishCalled);
    }

    @Test
    public void walkEndsOnShortLengthsTruncatedHeadersAndWhenDone() {
        Lister shortLength = new Lister(records(1, 12, 9, 4, 1, 8), 2);
        shortLength.decode();
        assertEquals(List.of("1:12:10"), shortLength.seen);
        // four bytes after the last chunk cannot hold a header
        ByteBuilder tail = records(1, 8);
        tail.seek(tail.size());
        tail.write(new byte[] {1, 0, 0, 0}, 0, 4);
        Lister truncated = new Lister(tail, 2);
        truncated.decode();
        assertEquals(List.of("1:8:10"), truncated.seen);
        // a length of 2^31 or more is read unsigned and ends past the source
        Lister huge = new Lister(new MemoryStream(records(1, 0x80000000, 1, 8).toByteArray(), false), 2);
        huge.decode();
        assertEquals(List.of("1:2147483648:10"), huge.seen);
        // a source that cannot seek that far throws, and finish still runs
        Lister failing = new Lister(records(1, 0x80000000, 1, 8), 2);
        try {
            failing.decode();
            fail();
        } catch (IllegalArgumentException expected) {
            assertTrue(failing.finishCalled);
        }
        Lister done = new Lister(records(1, 8, 2, 8, 1, 8), 2);
        done.stopAfterTwo = true;
        done.decode();
        assertEquals(List.of("1:8:10", "2:8:18"), done.seen);
        assertTrue(done.finishCalled);
    }
}
