package opener;

import android.content.Context;

import java.io.File;

import util.FileIntentUtil;

/** Hands a file to the app the system picks for its type (ACTION_VIEW). */
public class FileOpener {
    private static final FileOpener INSTANCE = new FileOpener();

    public static FileOpener getInstance() {
        return INSTANCE;
    }

    public void open(Context context, File file) {
        context.startActivity(FileIntentUtil.getIntent(file.getPath()));
    }

    public void openFile(Context context, File file) {
        open(context, file);
    }
}
