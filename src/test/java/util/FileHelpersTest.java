/*
 * Checks the file helpers against a Robolectric application. StorageUtil2.getRootPath() is the
 * parent of the folders that FileUtil.generateFilePath writes into. FilePathUtil copies, lists,
 * deletes and renames files under that root. FileSizeUtil and FilePathUtil.getSize turn byte
 * counts into text with a unit.
 */
package util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.blankj.utilcode.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.util.BaseNameUtil;
import stark.common.basic.utils.FileUtil;

@RunWith(RobolectricTestRunner.class)
public class FileHelpersTest {

    @Before
    public void setUp() {
        // blankj keeps the first test's Application; each test has its own.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theFourFoldersShareOneRoot() throws Exception {
        String root = StorageUtil2.getRootPath();
        // Files made by FileUtil.generateFilePath land where getRootPath() points.
        File tmp = new File(FileUtil.generateFilePath("/tmpFolder", ".png"));
        File zip = new File(FileUtil.generateFilePath("/zipFolder", ".zip"));
        // generateFilePath puts the new file directly inside the given folder, so its parent is
        // exactly root/tmpFolder or root/zipFolder.
        assertEquals(new File(root, "tmpFolder"), tmp.getParentFile());
        assertEquals(new File(root, "zipFolder"), zip.getParentFile());
        Files.write(tmp.toPath(), new byte[]{1});
        // A MyWork copy and a ChangeRecord copy are made under the same root.
        assertTrue(FilePathUtil.copy(tmp.getPath(), root + "/MyWork/a.png"));
        assertTrue(FilePathUtil.copyFile(tmp.getPath(), root + "/ChangeRecord/a.png"));
        assertEquals(1, FilePathUtil.listFiles(root + "/MyWork").size());
        // The screens' clean-up removes what generateFilePath wrote.
        assertTrue(FilePathUtil.delete(root + "/tmpFolder"));
        assertFalse(tmp.exists());
        // Deleting the whole tmpFolder leaves copies made elsewhere under the root untouched.
        assertTrue(FilePathUtil.exists(root + "/ChangeRecord/a.png"));
    }

    @Test
    public void renameKeepsTheExtension() throws Exception {
        File file = new File(StorageUtil2.getRootPath(), "ChangeRecord/report.pdf");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[]{1, 2});
        // The screens join the typed name with the old extension, then rename.
        String newName = BaseNameUtil.concat("notes", ".").append(FilePathUtil.getExtension(file.getPath())).toString();
        assertTrue(FilePathUtil.rename(file.getPath(), newName));
        File renamed = new File(file.getParent(), "notes.pdf");
        assertTrue(renamed.exists());
        assertEquals("notes", FilePathUtil.getFileNameNoExtension(renamed.getPath()));
        assertEquals("pdf", FilePathUtil.getFileExtension(renamed.getPath()));
        assertEquals("", FilePathUtil.getSuffix("/a/folder"));
    }

    @Test
    public void sizesAreFormattedInTheFittingUnit() throws Exception {
        // The second argument is the number of decimals. 1536 / 1024 = 1.5 gives 1.5KB, 2 GiB with
        // none gives 2GB, and 100 bytes stays in B but is still padded to 100.00B.
        assertEquals("1.5KB", FileSizeUtil.formatSize(1536, 1));
        assertEquals("2GB", FileSizeUtil.formatSize(2L * 1024 * 1024 * 1024, 0));
        assertEquals("100.00B", FileSizeUtil.formatSize(100, 2));
        File file = new File(StorageUtil2.getRootPath(), "size.bin");
        Files.write(file.toPath(), new byte[2048]);
        // getSize uses its own precision: 2048 bytes comes out with three decimals, as 2.000KB.
        assertEquals("2.000KB", FilePathUtil.getSize(file.getPath()));
    }
}
