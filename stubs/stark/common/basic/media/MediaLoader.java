// Stand-in for the stark base SDK (not served): device audio and documents read from MediaStore
// through the app's ContentResolver, newest first.
package stark.common.basic.media;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stark.common.basic.media.bean.AudioBean;

public class MediaLoader {
    private static final String[] PROJECTION = {
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.DATA,
            MediaStore.MediaColumns.SIZE,
            MediaStore.MediaColumns.DATE_MODIFIED};

    public static List<AudioBean> loadAudio() {
        List<AudioBean> list = new ArrayList<>();
        Uri base = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        try (Cursor c = query(base, null, null)) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(2);
                if (TextUtils.isEmpty(path)) continue;
                list.add(new AudioBean(name(c, path), path, uri(base, c), c.getLong(3)));
            }
        }
        return list;
    }

    /**
     * Files whose name ends in the extension that one of mimeTypes names in its last part
     * ("application/docx": .docx files, whatever MIME type MediaStore gave them); none when the
     * list is empty.
     */
    public static List<MediaInfo> loadDoc(List<String> mimeTypes) {
        if (mimeTypes == null || mimeTypes.isEmpty()) return new ArrayList<>();
        List<MediaInfo> list = new ArrayList<>();
        Uri base = MediaStore.Files.getContentUri("external");
        String selection = TextUtils.join(" OR ",
                Collections.nCopies(mimeTypes.size(), MediaStore.MediaColumns.DISPLAY_NAME + " LIKE ?"));
        String[] args = new String[mimeTypes.size()];
        for (int i = 0; i < args.length; i++) {
            String type = mimeTypes.get(i);
            args[i] = "%." + type.substring(type.lastIndexOf('/') + 1);
        }
        try (Cursor c = query(base, selection, args)) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(2);
                if (TextUtils.isEmpty(path)) continue;
                // MediaStore keeps seconds; the bean holds milliseconds.
                list.add(new MediaInfo(name(c, path), path, uri(base, c), c.getLong(3), c.getLong(4) * 1000));
            }
        }
        return list;
    }

    private static Cursor query(Uri uri, String selection, String[] args) {
        ContentResolver resolver = Utils.getApp().getContentResolver();
        return resolver.query(uri, PROJECTION, selection, args, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
    }

    private static String name(Cursor c, String path) {
        String name = c.getString(1);
        return TextUtils.isEmpty(name) ? new File(path).getName() : name;
    }

    private static String uri(Uri base, Cursor c) {
        return ContentUris.withAppendedId(base, c.getLong(0)).toString();
    }
}
