// Stand-in for the photo movie library (com.stark.photomovie, not served): the kinds of movie it
// makes from pictures, named by the way one picture gives way to the next.
package com.stark.photomovie;

public class PhotoMovieFactory {

    public enum PhotoMovieType {
        SCALE_TRANS, WINDOW, GRADIENT, VERTICAL_TRANS, HORIZONTAL_TRANS
    }
}
