package editorimpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import VideoHandle.EpEditor;
import VideoHandle.OnEditorListener;

import editorapi.TransferCallback;

import stark.common.basic.media.video.VideoFormat;
import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.MediaUtil;

/**
 * Converts a video into another container format with ffmpeg, run by the VideoHandle editor.
 */
public class VideoConverter {

    /** Every format a video can be converted to. */
    public List<VideoFormat> getFormats() {
        return Arrays.asList(VideoFormat.values());
    }

    /**
     * Writes the video in the format's container to a new file in tmpFolder. Progress is reported
     * from 0 to 100, then the new file's path or the reason it failed. Called on the main thread,
     * it works on an IO thread and reports on the main thread.
     */
    public void convert(String path, VideoFormat format, TransferCallback callback) {
        String outPath = FileUtil.generateFilePath("/tmpFolder", format.getSuffix());
        List<String> args = new ArrayList<>(Arrays.asList("-i", path));
        // 3gp's own codecs (H.263, AMR) take only a few frame sizes; H.264 and AAC fit any video.
        if (format == VideoFormat._3GP) {
            Collections.addAll(args, "-c:v", "libx264", "-c:a", "aac");
        }
        args.add(outPath);
        EpEditor.execCmd(args, MediaUtil.getDuration(path) * 1000, new OnEditorListener() {
            @Override
            public void onSuccess() {
                callback.onSuccess(outPath);
            }

            @Override
            public void onFailure() {
                callback.onFailure("ffmpeg could not convert " + path + " to " + format.getSuffix());
            }

            @Override
            public void onProgress(float progress) {
                callback.onProgress(Math.round(progress * 100));
            }
        });
    }
}
