package util;

import com.blankj.utilcode.util.Utils;

/**
 * The one root of the app's folders: MyWork, ChangeRecord, zipFolder and tmpFolder. It is the
 * app's external files folder, where FileUtil.generateFilePath also makes its files.
 */
public class StorageUtil2 {

    public static String getRootPath() {
        return Utils.getApp().getExternalFilesDir(null).getPath();
    }
}
