// Stand-in for the stark base SDK (not served): an audio player; times are in milliseconds.
package stark.common.basic.media.audio;

public interface IAudioPlayer {
    void play(String path);

    void pause();

    void resume();

    void stop();

    void seekTo(int msec);

    boolean isPlaying();

    void setSpeed(float speed);

    void setPitch(float pitch);

    void setListener(IListener listener);

    /** Called on the main thread. */
    interface IListener {
        void onPlayChange(boolean isPlaying);

        void onUpdatePlayTime(int curTime, int totalTime);
    }
}
