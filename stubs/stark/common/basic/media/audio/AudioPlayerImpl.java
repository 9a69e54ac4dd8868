// Stand-in for the stark base SDK (not served): IAudioPlayer on android.media.MediaPlayer.
// play() prepares asynchronously and starts when ready unless paused first; while playing, the
// listener gets the position every 200 ms on the main thread.
package stark.common.basic.media.audio;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AudioPlayerImpl implements IAudioPlayer {
    private static final String TAG = "AudioPlayerImpl";
    private static final long UPDATE_INTERVAL = 200;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenReady;
    private int mPendingSeek = -1;
    private float mSpeed = 1f;
    private float mPitch = 1f;
    private IListener mListener;

    private final Runnable mUpdateTask = new Runnable() {
        @Override
        public void run() {
            if (!isPlaying()) return;
            notifyTime();
            mHandler.postDelayed(this, UPDATE_INTERVAL);
        }
    };

    @Override
    public void play(String path) {
        release();
        mPlayWhenReady = true;
        MediaPlayer player = new MediaPlayer();
        mPlayer = player;
        player.setOnPreparedListener(mp -> {
            if (mp != mPlayer) return;
            mPrepared = true;
            if (mPendingSeek >= 0) {
                mp.seekTo(mPendingSeek);
                mPendingSeek = -1;
            }
            if (mSpeed != 1f || mPitch != 1f) applyParams();
            notifyTime();
            if (mPlayWhenReady) start();
        });
        player.setOnCompletionListener(mp -> {
            if (mp != mPlayer) return;
            mHandler.removeCallbacks(mUpdateTask);
            notifyTime();
            notifyPlayChange(false);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            if (mp != mPlayer) return true;
            Log.w(TAG, "playback error " + what + "/" + extra);
            release();
            notifyPlayChange(false);
            return true;
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "can't play " + path, e);
            release();
            notifyPlayChange(false);
        }
    }

    @Override
    public void pause() {
        mPlayWhenReady = false;
        if (isPlaying()) {
            mPlayer.pause();
            mHandler.removeCallbacks(mUpdateTask);
            notifyPlayChange(false);
        }
    }

    @Override
    public void resume() {
        mPlayWhenReady = true;
        if (mPrepared && !mPlayer.isPlaying()) start();
    }

    @Override
    public void stop() {
        if (mPlayer == null) return;
        release();
        notifyPlayChange(false);
    }

    @Override
    public void seekTo(int msec) {
        if (mPrepared) {
            mPlayer.seekTo(msec);
            notifyTime();
        } else if (mPlayer != null) {
            mPendingSeek = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    @Override
    public void setSpeed(float speed) {
        mSpeed = speed;
        applyParams();
    }

    @Override
    public void setPitch(float pitch) {
        mPitch = pitch;
        applyParams();
    }

    @Override
    public void setListener(IListener listener) {
        mListener = listener;
    }

    private void start() {
        mPlayer.start();
        notifyPlayChange(true);
        mHandler.removeCallbacks(mUpdateTask);
        mHandler.post(mUpdateTask);
    }

    private void applyParams() {
        if (!mPrepared || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        boolean playing = mPlayer.isPlaying();
        try {
            mPlayer.setPlaybackParams(new PlaybackParams().setSpeed(mSpeed).setPitch(mPitch));
        } catch (RuntimeException e) {
            Log.w(TAG, "can't set speed " + mSpeed + " and pitch " + mPitch, e);
        }
        // A non-zero speed starts a paused player; keep it paused.
        if (!playing && mPlayer.isPlaying()) mPlayer.pause();
    }

    private void release() {
        mHandler.removeCallbacks(mUpdateTask);
        if (mPlayer != null) {
            try {
                mPlayer.release();
            } catch (RuntimeException ignored) {
            }
        }
        mPlayer = null;
        mPrepared = false;
        mPendingSeek = -1;
    }

    private void notifyTime() {
        if (!mPrepared) return;
        int cur = mPlayer.getCurrentPosition();
        int total = mPlayer.getDuration();
        onMain(() -> {
            if (mListener != null) mListener.onUpdatePlayTime(cur, total);
        });
    }

    private void notifyPlayChange(boolean playing) {
        onMain(() -> {
            if (mListener != null) mListener.onPlayChange(playing);
        });
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) r.run();
        else mHandler.post(r);
    }
}
