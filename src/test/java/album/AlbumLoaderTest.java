package album;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import com.stark.picselect.entity.SelectMediaEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumLoaderTest {

    /** A media store holding one picture and one video. */
    public static class Media extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.getPath().contains("video")) {
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.mp4", 65000L});
            } else {
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void loadsPicturesForType1AndVideosWithTheirLengthForType2() {
        Robolectric.buildContentProvider(Media.class).create("media");
        List<SelectMediaEntity> pictures = AlbumLoader.loadAlbums(RuntimeEnvironment.getApplication(), 1);
        List<SelectMediaEntity> videos = AlbumLoader.loadAlbums(RuntimeEnvironment.getApplication(), 2);
        assertEquals(1, pictures.size());
        assertEquals("/sdcard/DCIM/b.jpg", pictures.get(0).getPath());
        assertEquals(0, pictures.get(0).getDuration());
        assertEquals("/sdcard/DCIM/a.mp4", videos.get(0).getPath());
        assertEquals(65000, videos.get(0).getDuration());
    }
}
