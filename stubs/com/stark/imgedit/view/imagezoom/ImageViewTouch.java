// Stand-in for the stark image-edit module (com.stark.imgedit, not served): the editor's picture
// view (no pinch zoom here).
package com.stark.imgedit.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;

public class ImageViewTouch extends ImageViewTouchBase {
    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
