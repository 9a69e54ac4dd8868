package util;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * File paths, names and copies. Each group of names below is one operation: the screens call it
 * under different names. Extensions are returned without the dot; sizes are formatted strings.
 */
public class FilePathUtil {

    /** Copies a file or a folder; missing parent folders are made. */
    public static boolean copy(String srcPath, String destPath) {
        return FileUtils.copy(srcPath, destPath);
    }

    public static boolean copyFile(String srcPath, String destPath) {
        return copy(srcPath, destPath);
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean delete(String path) {
        return FileUtils.delete(path);
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean exists(String path) {
        return FileUtils.isFileExists(path);
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** "a/b.mp3" gives "mp3"; a name without a dot gives "". */
    public static String getExtension(String path) {
        return FileUtils.getFileExtension(path);
    }

    public static String getFileExtension(String path) {
        return getExtension(path);
    }

    public static String getSuffix(String path) {
        return getExtension(path);
    }

    /** The format shown in the info popups: the extension. */
    public static String getFormat(String path) {
        return getExtension(path);
    }

    public static String getFileFormat(String path) {
        return getFormat(path);
    }

    /** Null for a blank path. */
    public static File getFile(String path) {
        return FileUtils.getFileByPath(path);
    }

    public static File getFileByPath(String path) {
        return getFile(path);
    }

    public static String getFileName(String path) {
        return FileUtils.getFileName(path);
    }

    public static String getFileNameNoExtension(String path) {
        return FileUtils.getFileNameNoExtension(path);
    }

    public static String getFileNameWithoutExtension(String path) {
        return getFileNameNoExtension(path);
    }

    public static String getNameWithoutExtension(String path) {
        return getFileNameNoExtension(path);
    }

    /** Size of a file or a whole folder, e.g. "1.500KB". */
    public static String getSize(String path) {
        return FileUtils.getSize(path);
    }

    public static String getFileSize(String path) {
        return getSize(path);
    }

    public static long getLastModified(String path) {
        return FileUtils.getFileLastModified(path);
    }

    /** The files and folders directly in dir; empty when dir is missing. */
    public static List<File> listFiles(String dir) {
        return FileUtils.listFilesInDir(dir);
    }

    public static List<File> listFilesInDir(String dir) {
        return listFiles(dir);
    }

    /** Renames in the same folder; newName is the whole new file name, extension included. */
    public static boolean rename(String path, String newName) {
        return FileUtils.rename(path, newName);
    }

    public static boolean renameFile(String path, String newName) {
        return rename(path, newName);
    }
}
