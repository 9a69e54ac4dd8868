// Stand-in for the EpMedia editor library (VideoHandle, not served): an audio input with its
// clip, speed and pitch.
package VideoHandle;

public class EpAudio extends EpMedia {
    /** Speed factor: 2 plays twice as fast and halves the length. */
    float tempo = 1f;
    /** Pitch factor: 2 raises an octave and keeps the length. */
    float pitch = 1f;

    public EpAudio(String path) {
        super(path);
    }

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }
}
