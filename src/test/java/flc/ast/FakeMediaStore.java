package flc.ast;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.net.Uri;

/** Base of the tests' fake media stores: each answers queries its own way and changes nothing. */
public abstract class FakeMediaStore extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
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
