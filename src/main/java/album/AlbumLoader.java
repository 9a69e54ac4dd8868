/*
 * Queries the media store for picture or video file paths and turns each row into a
 * SelectMediaEntity, newest modification first. Videos also read a duration column; pictures get
 * 0.
 */
package album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the device's pictures (type 1) or videos (type 2) from the media store, newest first.
 */
public class AlbumLoader {

    public static final int TYPE_PICTURE = 1;
    public static final int TYPE_VIDEO = 2;

    public static List<SelectMediaEntity> loadAlbums(Context context, int type) {
        List<SelectMediaEntity> list = new ArrayList<>();
        // Any type other than 2, such as 0 or 5, loads pictures.
        boolean video = type == TYPE_VIDEO;
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA};
        // Try-with-resources closes the cursor on every path out of the loop.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_MODIFIED + " DESC")) {
            if (cursor == null) {
                return list;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped. Column 1 exists only in the video projection,
                // so it is read only for videos.
                if (path != null) {
                    list.add(new SelectMediaEntity(path, video ? cursor.getLong(1) : 0));
                }
            }
        }
        return list;
    }
}
