package zip;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipHelper {

    /**
     * Writes src into zos under rootPath ("" for the top); a folder goes in with everything in
     * it, an empty one as its own entry. False when src does not exist.
     */
    public static boolean zipFile(File src, String rootPath, ZipOutputStream zos, String comment) throws IOException {
        if (!src.exists()) return false;
        String name = rootPath + (rootPath.isEmpty() ? "" : "/") + src.getName();
        if (src.isDirectory()) {
            File[] files = src.listFiles();
            if (files == null || files.length == 0) {
                ZipEntry entry = new ZipEntry(name + "/");
                entry.setComment(comment);
                zos.putNextEntry(entry);
                zos.closeEntry();
            } else {
                for (File file : files) {
                    if (!zipFile(file, name, zos, comment)) return false;
                }
            }
        } else {
            ZipEntry entry = new ZipEntry(name);
            entry.setComment(comment);
            zos.putNextEntry(entry);
            try (InputStream is = new BufferedInputStream(new FileInputStream(src))) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    zos.write(buffer, 0, len);
                }
            }
            zos.closeEntry();
        }
        return true;
    }
}
