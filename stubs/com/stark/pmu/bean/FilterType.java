// Stand-in for the photo movie UI module (com.stark.pmu, not served): the movie filters, each with
// the ffmpeg video filter that draws it.
package com.stark.pmu.bean;

public enum FilterType {
    NONE(""),
    GRAY("hue=s=0"),
    SNOW("noise=c0s=60:allf=t"),
    KUWAHARA("median=radius=3"),
    LUT1("curves=preset=vintage"),
    LUT2("curves=preset=cross_process"),
    CAMEO("edgedetect=mode=colormix:high=0.2"),
    LUT3("curves=preset=strong_contrast"),
    LUT4("curves=preset=lighter"),
    LUT5("curves=preset=darker");

    final String ffmpegFilter;

    FilterType(String ffmpegFilter) {
        this.ffmpegFilter = ffmpegFilter;
    }
}
