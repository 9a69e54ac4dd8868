// Stand-in for the photo movie library (com.stark.photomovie, not served): the renderer of the
// movie on its GL surface. A renderer: it draws nothing and keeps the filter the movie is written
// with.
package com.stark.photomovie.render;

import com.stark.photomovie.filter.MovieFilter;

public class GLMovieRenderer {
    private final GLTextureView mTextureView;
    private MovieFilter mMovieFilter;

    public GLMovieRenderer(GLTextureView textureView) {
        mTextureView = textureView;
    }

    public void setMovieFilter(MovieFilter movieFilter) {
        mMovieFilter = movieFilter;
    }

    public MovieFilter getMovieFilter() {
        return mMovieFilter;
    }
}
