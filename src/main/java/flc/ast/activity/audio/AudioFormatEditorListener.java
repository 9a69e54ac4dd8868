/*
 * Handles the result of an editor job for AudioFormatActivity. Either outcome closes the
 * activity's progress dialog; success then opens the preview on the callback's target path, and
 * failure shows a toast.
 */
package flc.ast.activity.audio;

import VideoHandle.OnEditorListener;

import com.blankj.utilcode.util.ToastUtils;

import cylxx.bbxh.kiet.R;

public class AudioFormatEditorListener implements OnEditorListener {

    public final AudioFormatActivity.ConvertCallback callback;

    public AudioFormatEditorListener(AudioFormatActivity.ConvertCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onSuccess() {
        callback.activity.mProgressDialog.dismiss();
        AudioPreviewActivity.start(callback.activity, callback.targetPath);
    }

    @Override
    public void onFailure() {
        callback.activity.mProgressDialog.dismiss();
        ToastUtils.showShort(R.string.format_failure);
    }

    /**
     * Progress updates are ignored, so the dialog shows no percentage.
     */
    @Override
    public void onProgress(float v) {

    }
}
