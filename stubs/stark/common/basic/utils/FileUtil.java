// Stand-in for the stark base SDK (not served): new file paths in the app's storage folder.
package stark.common.basic.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class FileUtil {
    /** A new path dir/&lt;time&gt;ext under the app's external files folder; the folder is made. */
    public static String generateFilePath(String dir, String ext) {
        File folder = new File(Utils.getApp().getExternalFilesDir(null), dir);
        folder.mkdirs();
        return new File(folder, System.currentTimeMillis() + ext).getPath();
    }
}
