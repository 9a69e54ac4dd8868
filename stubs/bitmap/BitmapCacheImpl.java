// Stand-in for PdfViewPager's page bitmap container (not served): one slot per PDF page, filled
// as pages are shown; the owner recycles them when done.
package bitmap;

import android.graphics.Bitmap;

public class BitmapCacheImpl {
    public Bitmap[] bitmaps;
    public int size;

    public BitmapCacheImpl(int size) {
        this.size = size;
        bitmaps = new Bitmap[size];
    }
}
