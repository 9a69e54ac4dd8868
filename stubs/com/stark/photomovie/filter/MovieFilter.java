// Stand-in for the photo movie library (com.stark.photomovie, not served): a filter over the
// movie's frames, kept as the ffmpeg video filter that draws it when the movie is written.
package com.stark.photomovie.filter;

public class MovieFilter {
    /** ffmpeg filter chain; empty for the unchanged picture. */
    public final String ffmpegFilter;

    public MovieFilter(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }
}
