/*
 * Speech-to-text screen. The record button toggles a VoiceRecorder, which, once it stops with a
 * usable file, passes that file's path to recognize. recognize sends the path to the voice API as
 * English and shows the returned text, or a toast when recognition fails.
 */
package flc.ast.activity.tool;

import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;


import apicallback.ApiCallbackHolder;
import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVoiceRecBinding;
import stark.common.apis.ApiManager;
import stark.common.other.LanCode;

/**
 * Speech to text: tap to record, tap again to stop and have the recording recognised.
 */
public class VoiceRecActivity extends BaseAc<ActivityVoiceRecBinding> {

    /**
     * One recorder per screen; onDestroy releases it, so a recording still running when the screen
     * closes frees the microphone.
     */
    private final VoiceRecorder mRecorder = new VoiceRecorder();

    @Override
    protected int onCreate() {
        return R.layout.activity_voice_rec;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivRecord.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.ivRecord) {
            // The first tap starts recording once the microphone permission is granted; the next
            // tap stops it and passes the file path to recognize.
            mRecorder.toggle(mDataBinding.tvTips, this::recognize);
        }
    }

    private void recognize(String path) {
        showDialog(getString(R.string.recognize_ing));
        // English, the language whose speech model is here.
        ApiManager.voiceApi().recognize(this, path, LanCode.EN, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                dismissDialog();
                // On failure the previous result stays on screen and only the toast appears.
                if (success && result != null) {
                    mDataBinding.tvResult.setText((String) result);
                } else {
                    ToastUtils.showShort(R.string.voice_rec_fail);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy so the recorder is freed even if recording is still
        // under way.
        mRecorder.release();
        super.onDestroy();
    }
}
