// Stand-in for the EpMedia editor library (VideoHandle, not served): one input file of an edit
// and the range of it to use.
package VideoHandle;

public class EpMedia {
    final String path;
    /** Seconds; a negative length means no clip was set and the whole file is used. */
    float clipStart;
    float clipLength = -1;

    public EpMedia(String path) {
        this.path = path;
    }

    /** Uses only {@code length} seconds from {@code start} seconds of the file. */
    public void clip(float start, float length) {
        clipStart = start;
        clipLength = length;
    }
}
