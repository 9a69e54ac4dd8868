package archive;

import com.blankj.utilcode.util.ZipUtils;
import com.github.junrar.Junrar;
import com.github.junrar.exception.RarException;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ArchiveUtil {

    /**
     * Unpacks a zip or rar archive (told apart by its first bytes) into destDir and returns the
     * files written.
     */
    public static List<File> unzip(String archivePath, String destDir) throws IOException {
        if (isRar(archivePath)) {
            File dir = new File(destDir);
            dir.mkdirs();
            try {
                return Junrar.extract(new File(archivePath), dir);
            } catch (RarException e) {
                throw new IOException(e);
            }
        }
        return ZipUtils.unzipFile(archivePath, destDir);
    }

    /** RAR archives start with "Rar!". */
    private static boolean isRar(String path) throws IOException {
        byte[] head = new byte[4];
        try (InputStream is = new FileInputStream(path)) {
            return is.read(head) == 4 && head[0] == 'R' && head[1] == 'a' && head[2] == 'r' && head[3] == '!';
        }
    }
}
