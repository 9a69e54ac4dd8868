// Stand-in for the stark base SDK (not served): the video formats a conversion can target, by
// file suffix.
package stark.common.basic.media.video;

public enum VideoFormat {
    MP4(".mp4"), AVI(".avi"), MOV(".mov"), MKV(".mkv"), FLV(".flv"), WMV(".wmv"), M4V(".m4v"), _3GP(".3gp");

    private final String suffix;

    VideoFormat(String suffix) {
        this.suffix = suffix;
    }

    /** The suffix with its dot, e.g. ".mp4". */
    public String getSuffix() {
        return suffix;
    }
}
