// Stand-in for the stark base SDK (not served): new paths in the app's work folder, MyWork under
// the app's external files folder, the folder the MyWork list shows.
package stark.common.basic.utils;

import com.blankj.utilcode.util.Utils;

import java.io.File;

public class WorkPathUtil {
    private static File workDir() {
        File dir = new File(Utils.getApp().getExternalFilesDir(null), "MyWork");
        dir.mkdirs();
        return dir;
    }

    /** MyWork/name; when that file exists, name(1), name(2)… before the extension. */
    public static String generateAudioFilePathByName(String name) {
        File dir = workDir();
        File file = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, base + "(" + i + ")" + ext);
        }
        return file.getPath();
    }

    /** MyWork/&lt;time&gt;.jpg. */
    public static String generateJpgFilePath() {
        return new File(workDir(), System.currentTimeMillis() + ".jpg").getPath();
    }
}
