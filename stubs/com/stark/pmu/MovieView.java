// Stand-in for the photo movie UI module (com.stark.pmu, not served): the screen that shows a photo
// movie and hears how its pictures load.
package com.stark.pmu;

import com.stark.photomovie.render.GLTextureView;

public interface MovieView {
    GLTextureView getGLTextureView();

    /** No picture could be read. */
    void onPreparedError();

    /** The pictures are read; the movie's size in pixels. */
    void onPreparedPhoto(int viewWidth, int viewHeight);

    /** Share of the pictures read, from 0 to 1. */
    void onPreparingPhoto(float progress);
}
