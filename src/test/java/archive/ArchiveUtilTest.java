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
import java.nio.file.Files;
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
        File dir = new File(StorageUtil2.getRootPath(), "photos");
        new File(dir, "sub").mkdirs();
        new File(dir, "empty").mkdirs();
        Files.write(new File(dir, "a.txt").toPath(), "alpha".getBytes());
        Files.write(new File(dir, "sub/b.txt").toPath(), "beta".getBytes());

        String zipPath = FileUtil.generateFilePath("/zipFolder", ".zip");
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
            assertTrue(ZipHelper.zipFile(dir, "", zos, null));
        }

        String out = StorageUtil2.getRootPath() + "/zipFolder/photos";
        ArchiveUtil.unzip(zipPath, out);
        assertArrayEquals("alpha".getBytes(), Files.readAllBytes(new File(out, "photos/a.txt").toPath()));
        assertArrayEquals("beta".getBytes(), Files.readAllBytes(new File(out, "photos/sub/b.txt").toPath()));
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
        assertEquals(1, ArchiveUtil.unzip(zip.getPath(), StorageUtil2.getRootPath() + "/out").size());
        assertArrayEquals(new byte[]{7, 8, 9}, Files.readAllBytes(new File(StorageUtil2.getRootPath(), "out/song.mp3").toPath()));
    }

    @Test(expected = IOException.class)
    public void aBrokenRarIsAnIOException() throws Exception {
        File rar = new File(StorageUtil2.getRootPath(), "bad.rar");
        Files.write(rar.toPath(), "Rar!not really".getBytes());
        ArchiveUtil.unzip(rar.getPath(), StorageUtil2.getRootPath() + "/zipFolder/bad");
    }
}
