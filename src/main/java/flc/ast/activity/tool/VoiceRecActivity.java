package flc.ast.activity.tool;

import android.Manifest;
import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import java.io.IOException;

import apicallback.ApiCallbackHolder;
import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVoiceRecBinding;
import stark.common.apis.ApiManager;
import stark.common.basic.utils.StkPermissionHelper;
import stark.common.other.LanCode;

/**
 * Speech to text: tap to record, tap again to stop and have the recording recognised.
 */
public class VoiceRecActivity extends BaseAc<ActivityVoiceRecBinding> {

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
            if (mRecorder.isRecording()) {
                stopAndRecognize();
            } else {
                StkPermissionHelper.permission(Manifest.permission.RECORD_AUDIO)
                        .reqPermissionDesc(getString(R.string.voice_req_tips))
                        .callback(new StkPermissionHelper.ACallback() {
                            @Override
                            public void onGranted() {
                                startRecord();
                            }
                        })
                        .request();
            }
        }
    }

    private void startRecord() {
        try {
            mRecorder.start();
            mDataBinding.tvTips.setText(R.string.voice_rec_stop_tips);
        } catch (IOException e) {
            ToastUtils.showShort(R.string.voice_rec_fail);
        }
    }

    private void stopAndRecognize() {
        String path = mRecorder.stop();
        mDataBinding.tvTips.setText(R.string.voice_rec_start_tips);
        if (path == null) {
            ToastUtils.showShort(R.string.voice_rec_fail);
            return;
        }
        showDialog(getString(R.string.recognize_ing));
        // Mandarin, the language this tool listens for.
        ApiManager.voiceApi().recognize(this, path, LanCode.ZH, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                dismissDialog();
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
        mRecorder.release();
        super.onDestroy();
    }
}
