// Stand-in for the photo movie library (com.stark.photomovie, not served): the GL surface the movie
// is drawn on. A renderer: a plain texture view that draws nothing.
package com.stark.photomovie.render;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class GLTextureView extends TextureView {
    public GLTextureView(Context context) {
        super(context);
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
