// Stand-in for the photo movie UI module (com.stark.pmu, not served): holds a photo movie's
// pictures, music, transition and filter, and writes the movie as an MP4 with the ffmpeg that
// VideoHandle.EpEditor runs. Each picture is shown for PHOTO_SECONDS; the next one comes in over
// the last TRANSITION_SECONDS of it; the music loops under the whole movie.
package com.stark.pmu;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.FileIOUtils;
import com.stark.photomovie.PhotoMovieFactory;
import com.stark.photomovie.filter.MovieFilter;
import com.stark.photomovie.render.GLMovieRenderer;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

public class PhotoMoviePresenter {
    public static final int PHOTO_SECONDS = 3;
    public static final int TRANSITION_SECONDS = 1;
    /** Longest side of the movie in pixels. */
    private static final int MAX_SIDE = 720;

    public GLMovieRenderer movieRenderer;
    public PhotoMovieFactory.PhotoMovieType transitionType = PhotoMovieFactory.PhotoMovieType.SCALE_TRANS;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MovieView mMovieView;
    private Uri mMusicUri;
    private List<String> mPictures = new ArrayList<>();
    private int mWidth;
    private int mHeight;

    public PhotoMoviePresenter(Context context, MovieView movieView) {
        mContext = context.getApplicationContext();
        mMovieView = movieView;
    }

    /** Shows the movie on the view's surface. */
    public void attach(MovieView movieView) {
        mMovieView = movieView;
        movieRenderer = new GLMovieRenderer(movieView.getGLTextureView());
    }

    /** android.resource://package/rawId, raw id 0 being no music, or any readable Uri. */
    public void setMusicUri(Uri musicUri) {
        mMusicUri = musicUri;
    }

    public void setTransition(PhotoMovieFactory.PhotoMovieType type) {
        transitionType = type;
    }

    /**
     * Reads the pictures in the background and reports to the view; pictures that can't be read
     * are left out. The movie takes the first picture's shape.
     */
    public void setPictures(List<String> paths) {
        List<String> input = new ArrayList<>(paths);
        Schedulers.io().scheduleDirect(() -> {
            List<String> read = new ArrayList<>();
            int width = 0, height = 0;
            for (int i = 0; i < input.size(); i++) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(input.get(i), options);
                if (options.outWidth > 0 && options.outHeight > 0) {
                    if (read.isEmpty()) {
                        width = options.outWidth;
                        height = options.outHeight;
                    }
                    read.add(input.get(i));
                }
                float progress = (i + 1f) / input.size();
                mMainHandler.post(() -> {
                    if (mMovieView != null) mMovieView.onPreparingPhoto(progress);
                });
            }
            float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
            int w = Math.max(2, Math.round(width * scale) / 2 * 2);
            int h = Math.max(2, Math.round(height * scale) / 2 * 2);
            mMainHandler.post(() -> {
                mPictures = read;
                mWidth = w;
                mHeight = h;
                if (mMovieView == null) return;
                if (read.isEmpty()) mMovieView.onPreparedError();
                else mMovieView.onPreparedPhoto(w, h);
            });
        });
    }

    /** Writes the movie into the cache folder; onEnd gets its path, or the reason it failed. */
    public void saveVideo(SaveCallback callback) {
        callback.onStart();
        List<String> pictures = mPictures;
        if (pictures.isEmpty()) {
            callback.onEnd(false, "no pictures");
            return;
        }
        File dir = new File(mContext.getCacheDir(), "photo_movie");
        dir.mkdirs();
        String outPath = new File(dir, System.currentTimeMillis() + ".mp4").getPath();
        int n = pictures.size();
        List<String> args = new ArrayList<>();
        StringBuilder graph = new StringBuilder();
        for (int i = 0; i < n; i++) {
            // All but the last picture last a transition longer, the time the next one comes in.
            int seconds = PHOTO_SECONDS + (i < n - 1 ? TRANSITION_SECONDS : 0);
            args.addAll(Arrays.asList("-loop", "1", "-t", String.valueOf(seconds), "-i", pictures.get(i)));
            graph.append(String.format(Locale.ROOT,
                    "[%d:v]scale=%d:%d:force_original_aspect_ratio=decrease,pad=%d:%d:(ow-iw)/2:(oh-ih)/2,setsar=1,fps=25,format=yuv420p[v%d];",
                    i, mWidth, mHeight, mWidth, mHeight, i));
        }
        String last = "v0";
        for (int i = 1; i < n; i++) {
            graph.append(String.format(Locale.ROOT, "[%s][v%d]xfade=transition=%s:duration=%d:offset=%d[x%d];",
                    last, i, transition(transitionType), TRANSITION_SECONDS, i * PHOTO_SECONDS, i));
            last = "x" + i;
        }
        MovieFilter filter = movieRenderer == null ? null : movieRenderer.getMovieFilter();
        String chain = filter == null || filter.ffmpegFilter.isEmpty() ? "" : filter.ffmpegFilter + ",";
        graph.append('[').append(last).append(']').append(chain).append("format=yuv420p[out]");
        int seconds = n * PHOTO_SECONDS;
        String musicPath = musicFile(dir);
        if (musicPath != null) args.addAll(Arrays.asList("-stream_loop", "-1", "-i", musicPath));
        args.addAll(Arrays.asList("-filter_complex", graph.toString(), "-map", "[out]"));
        if (musicPath != null) args.addAll(Arrays.asList("-map", n + ":a:0", "-c:a", "aac"));
        args.addAll(Arrays.asList("-t", String.valueOf(seconds), "-c:v", "libx264", "-preset", "veryfast", outPath));
        EpEditor.execCmd(args, seconds * 1000000L, new OnEditorListener() {
            @Override
            public void onSuccess() {
                callback.onEnd(true, outPath);
            }

            @Override
            public void onFailure() {
                callback.onEnd(false, "ffmpeg failed");
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(Math.round(progress * 100));
            }
        });
    }

    public void release() {
        mMovieView = null;
        movieRenderer = null;
    }

    private static String transition(PhotoMovieFactory.PhotoMovieType type) {
        switch (type) {
            case WINDOW:
                return "horzopen";
            case GRADIENT:
                return "fade";
            case VERTICAL_TRANS:
                return "slideup";
            case HORIZONTAL_TRANS:
                return "slideleft";
            default:
                return "circleopen";
        }
    }

    /** The music copied into dir, or null for none (raw id 0) or music that can't be read. */
    private String musicFile(File dir) {
        if (mMusicUri == null) return null;
        File file = new File(dir, "music");
        try {
            InputStream in;
            String last = mMusicUri.getLastPathSegment();
            if (ContentResolver.SCHEME_ANDROID_RESOURCE.equals(mMusicUri.getScheme()) && last != null && last.matches("\\d+")) {
                int id = Integer.parseInt(last);
                if (id == 0) return null;
                in = mContext.getResources().openRawResource(id);
            } else {
                in = mContext.getContentResolver().openInputStream(mMusicUri);
            }
            return FileIOUtils.writeFileFromIS(file, in) ? file.getPath() : null;
        } catch (Exception e) {
            return null;
        }
    }

    public interface SaveCallback {
        void onStart();

        /** Percent written, 0 to 100. */
        void onProgress(int progress);

        /** On success msg is the movie's path. */
        void onEnd(boolean isSuccess, String msg);
    }
}
