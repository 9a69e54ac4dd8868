/*
 * Voice translation screen. The source language starts as Chinese and the target as
 * LanguageManager's selected language. Either label opens LanguageDialog preset to the current
 * choice for that side. A recording's path goes to voice recognition in the source language; the
 * text is shown, then translated from source to target. One loading dialog spans both calls.
 */
package flc.ast.activity.tool;

import android.view.View;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;


import apicallback.ApiCallbackHolder;
import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityVoiceTransferBinding;
import flc.ast.dialog.LanguageDialog;
import language.LanguageManager;
import stark.common.apis.ApiManager;
import stark.common.other.LanCode;

/**
 * Voice translation: record speech in the source language, recognise it, then translate it into
 * the target language. Either language label opens the language dialog.
 */
public class VoiceTransferActivity extends BaseAc<ActivityVoiceTransferBinding> {

    private final VoiceRecorder mRecorder = new VoiceRecorder();
    /**
     * Speech is recognised in this language, and it is also the source language of the
     * translation.
     */
    private LanCode mSrcLan = LanCode.ZH;
    /**
     * Set in initData from LanguageManager, then changed only by the dialog.
     */
    private LanCode mTargetLan;
    // The dialog reports picks from both of its lists alike, so the label that opened it decides
    // which language the pick replaces.
    private boolean mSelSrc;

    @Override
    protected int onCreate() {
        return R.layout.activity_voice_transfer;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvSrcLan.setOnClickListener(this);
        mDataBinding.tvTargetLan.setOnClickListener(this);
        mDataBinding.ivRecord.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTargetLan = LanguageManager.getSelectedLanguage();
        showLanguages();
    }

    private void showLanguages() {
        mDataBinding.tvSrcLan.setText(mSrcLan.getName());
        mDataBinding.tvTargetLan.setText(mTargetLan.getName());
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.tvSrcLan || id == R.id.tvTargetLan) {
            // This must be set before the dialog shows, because the listener reads mSelSrc when
            // the pick arrives.
            mSelSrc = id == R.id.tvSrcLan;
            LanguageDialog dialog = new LanguageDialog(this);
            // The dialog opens with the current language of the side that was tapped.
            dialog.mCurSelLanCode = mSelSrc ? mSrcLan : mTargetLan;
            dialog.setListener(new LanguageDialog.LanguageSelectListener() {
                @Override
                public void onLanguageSelected(LanCode selLanCode) {
                    if (mSelSrc) {
                        mSrcLan = selLanCode;
                    } else {
                        mTargetLan = selLanCode;
                    }
                    // Both labels are refreshed, since either language may have changed.
                    showLanguages();
                }
            });
            dialog.show();
        } else if (id == R.id.ivRecord) {
            mRecorder.toggle(mDataBinding.tvTips, this::recognize);
        }
    }

    private void recognize(String path) {
        showDialog(getString(R.string.recognize_ing));
        ApiManager.voiceApi().recognize(this, path, mSrcLan, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                // On success the dialog stays open, and translate's callback closes it.
                if (success && result != null) {
                    mDataBinding.tvResult.setText((String) result);
                    translate((String) result);
                } else {
                    // Translation will not run, so the dialog is closed here.
                    dismissDialog();
                    ToastUtils.showShort(R.string.voice_rec_fail);
                }
            }
        });
    }

    private void translate(String text) {
        ApiManager.translateApi().translate(this, text, mSrcLan, mTargetLan, new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                // Dismissed whatever the outcome, since this is the last step of the chain.
                dismissDialog();
                if (success && result != null) {
                    mDataBinding.tvTrans.setText((String) result);
                } else {
                    ToastUtils.showShort(R.string.translate_fail);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the microphone if the screen closes while recording.
        mRecorder.release();
        super.onDestroy();
    }
}
