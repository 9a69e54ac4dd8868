// Stand-in for the stark image-edit module (com.stark.imgedit, not served): the image view that
// shows the picture being edited, fitted to the view.
package com.stark.imgedit.view.imagezoom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ImageViewTouchBase extends ImageView {

    public enum DisplayType {
        FIT_TO_SCREEN
    }

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setDisplayType(DisplayType type) {
        setScaleType(ScaleType.FIT_CENTER);
    }
}
