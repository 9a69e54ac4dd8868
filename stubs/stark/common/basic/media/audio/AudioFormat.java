// Stand-in for the stark base SDK (not served): the audio formats the app writes, by file suffix.
package stark.common.basic.media.audio;

public enum AudioFormat {
    MP3(".mp3"), WAV(".wav"), AAC(".aac"), FLAC(".flac");

    private final String suffix;

    AudioFormat(String suffix) {
        this.suffix = suffix;
    }

    /** The suffix with its dot, e.g. ".wav". */
    public String getSuffix() {
        return suffix;
    }
}
