/*
 * Runs ArchiveUtil.unzip under Robolectric against archives built in the test itself: ZIPs written
 * by ZipHelper.zipFile from a folder and from a single file, a one-entry RAR assembled byte by
 * byte, and a file that is not a valid RAR. Each test writes its input under StorageUtil2's root
 * path, unpacks it and compares the extracted bytes with what went in.
 */
package archive;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipOutputStream;

import stark.common.basic.utils.FileUtil;
import util.StorageUtil2;
import zip.ZipHelper;

@RunWith(RobolectricTestRunner.class)
public class ArchiveUtilTest {

    @Before
    public void setUp() {
        // blankj keeps the first test's Application; each test has its own.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aFolderZippedAsCompressDoesUnzipsAsDecompressDoes() throws Exception {
        // The tree holds a nested file and an empty folder, so both recursion and directory
        // entries are exercised.
        File dir = new File(StorageUtil2.getRootPath(), "photos");
        new File(dir, "sub").mkdirs();
        new File(dir, "empty").mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(dir, "sub/b.txt").toPath(), "beta".getBytes());

        String zipPath = FileUtil.generateFilePath("/zipFolder", ".zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            // An empty base name puts the folder's own name at the top of every entry, which is
            // why the checks below find photos/ inside the output folder.
            assertTrue(ZipHelper.zipFile(dir, "", zos, null));
        }

        String out = StorageUtil2.getRootPath() + "/zipFolder/photos";
        ArchiveUtil.unzip(zipPath, out);
        assertArrayEquals("alpha".getBytes(), Files.readAllBytes(new File(out, "photos/a.txt").toPath()));
        assertArrayEquals("beta".getBytes(), Files.readAllBytes(new File(out, "photos/sub/b.txt").toPath()));
        // The empty folder must come back as a directory even though no file inside it creates it.
        assertTrue(new File(out, "photos/empty").isDirectory());
    }

    @Test
    public void aSingleFileZipsUnderItsOwnName() throws Exception {
        File file = new File(StorageUtil2.getRootPath(), "song.mp3");
        Files.write(file.toPath(), new byte[]{7, 8, 9});
        File zip = new File(StorageUtil2.getRootPath(), "song.zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
            assertTrue(ZipHelper.zipFile(file, "", zos, null));
        }
        // unzip returns one element for the single file, which lands directly under out with its
        // own name.
        assertEquals(1, ArchiveUtil.unzip(zip.getPath(), StorageUtil2.getRootPath() + "/out").size());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(new File(StorageUtil2.getRootPath(), "out/song.mp3").toPath()));
    }

    @Test
    public void aRarIsUnpackedToo() throws Exception {
        File rar = new File(StorageUtil2.getRootPath(), "one.rar");
        Files.write(rar.toPath(), storedRar("note.txt", "gamma".getBytes()));
        String out = StorageUtil2.getRootPath() + "/zipFolder/one";
        assertEquals(1, ArchiveUtil.unzip(rar.getPath(), out).size());
        assertArrayEquals("gamma".getBytes(), Files.readAllBytes(new File(out, "note.txt").toPath()));
    }

    @Test(expected = IOException.class)
    public void aBrokenRarIsAnIOException() throws Exception {
        File rar = new File(StorageUtil2.getRootPath(), "bad.rar");
        // Contents that are not a valid archive must come out as IOException; any other exception
        // fails the test.
        Files.write(rar.toPath(), "Rar!not really".getBytes());
        ArchiveUtil.unzip(rar.getPath(), StorageUtil2.getRootPath() + "/zipFolder/bad");
    }

    /** A RAR 4 archive holding one stored (uncompressed) file. */
    private static byte[] storedRar(String name, byte[] data) {
        // The main header body is 11 bytes; its size field says 13 because the loop below prefixes
        // each header with a 2-byte CRC.
        ByteBuffer main = ByteBuffer.allocate(11).order(ByteOrder.LITTLE_ENDIAN);
        main.put((byte) 0x73).putShort((short) 0).putShort((short) 13).putShort((short) 0).putInt(0);
        CRC32 crc = new CRC32();
        crc.update(data);
        // The file header body is 30 bytes plus the name, and its size field of 32 plus the name
        // again counts the CRC prefix. Packed and unpacked sizes are both data.length because the
        // data is stored as is, and the CRC32 of the data follows them.
        ByteBuffer file = ByteBuffer.allocate(30 + name.length()).order(ByteOrder.LITTLE_ENDIAN);
        file.put((byte) 0x74).putShort((short) 0x8000).putShort((short) (32 + name.length()))
                .putInt(data.length).putInt(data.length).put((byte) 0).putInt((int) crc.getValue())
                .putInt(((2020 - 1980) << 9 | 1 << 5 | 1) << 16).put((byte) 20).put((byte) 0x30)
                .putShort((short) name.length()).putInt(0x20).put(name.getBytes());
        // Seven marker bytes, both headers with their CRCs, then the data: for note.txt and gamma
        // that is 7 + 13 + 40 + 5 = 65 bytes.
        ByteBuffer all = ByteBuffer.allocate(7 + 13 + 32 + name.length() + data.length).order(ByteOrder.LITTLE_ENDIAN);
        all.put(new byte[]{0x52, 0x61, 0x72, 0x21, 0x1a, 0x07, 0x00});
        for (ByteBuffer head : new ByteBuffer[]{main, file}) {
            CRC32 c = new CRC32();
            c.update(head.array());
            // The short cast keeps only the low 16 bits of the header's CRC32, which is written
            // before the header itself.
            all.putShort((short) c.getValue()).put(head.array());
        }
        return all.put(data).array();
    }
}
