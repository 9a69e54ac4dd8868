/*
 * Loads the device's audio files into a single-select list and, on confirm, sends the chosen path
 * either to an audio tool screen picked by the "type" extra or, when "mode" is true for types 3
 * and 6, back to the caller as a result. initView reads the extras and creates the adapter before
 * initData starts loading, so the load callback has an adapter to fill. The item-click handler and
 * the confirm handler share mSelPath and mCurIndex. Confirm does nothing but show a tip until a
 * path has been picked.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.audio.AudioChangeActivity;
import flc.ast.activity.audio.AudioClipsActivity;
import flc.ast.activity.audio.AudioFormatActivity;
import flc.ast.activity.audio.AudioMergeActivity;
import flc.ast.activity.audio.AudioMixActivity;
import flc.ast.activity.audio.AudioSpeedActivity;
import flc.ast.adapter.AudioAdapter;
import flc.ast.databinding.ActivitySelectAudioBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class SelectAudioActivity extends BaseAc<ActivitySelectAudioBinding> {

    /**
     * Index of the highlighted row. It starts at 0, so the first tap clears item 0's flag before
     * setting the tapped one.
     */
    private int mCurIndex = 0;
    private AudioAdapter mAudioAdapter;
    /**
     * Null until a row is tapped; onClickCallback refuses to route while it is empty.
     */
    private String mSelPath;
    /**
     * Taken from the "type" and "mode" extras in initView; selectAudioEdit uses both to decide
     * where the path goes.
     */
    private int mEnterType;
    private boolean mHasAgain;

    /**
     * Shows a loading dialog, loads audio with MediaLoader in doBackground, and in accept treats
     * the argument as the audio list. It then shows exactly one of d and a, depending on whether
     * any audio was found, and hands the list to the adapter.
     */
    private void getAudioData() {
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void accept(Object o) {
                List audios = (List) o;
                dismissDialog(800L);
                // Null and empty are treated alike: with zero items a is shown and d is hidden.
                if (audios == null || audios.size() == 0) {
                    mDataBinding.d.setVisibility(View.GONE);
                    mDataBinding.a.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.d.setVisibility(View.VISIBLE);
                    mDataBinding.a.setVisibility(View.GONE);
                }
                if (mAudioAdapter != null) {
                    mAudioAdapter.setNewInstance(audios);
                }
            }

            @Override
            public void doBackground(ObservableEmitter emitter) {
                emitter.onNext(MediaLoader.loadAudio());
            }
        });
    }

    /**
     * Routes by mEnterType. For example, type 6 with mode true puts the path under "data" in a
     * RESULT_OK intent, while type 6 with mode false opens AudioMergeActivity instead; types 4, 5,
     * 7 and 8 always open their tool.
     */
    private void selectAudioEdit() {
        switch (mEnterType) {
            case 3:
                if (mHasAgain) {
                    Intent intent = new Intent();
                    intent.putExtra("data", mSelPath);
                    setResult(RESULT_OK, intent);
                } else {
                    AudioMixActivity.start(mContext, mSelPath);
                }
                break;
            case 4:
                AudioClipsActivity.start(mContext, mSelPath);
                break;
            case 5:
                AudioSpeedActivity.start(mContext, mSelPath);
                break;
            case 6:
                if (mHasAgain) {
                    Intent intent = new Intent();
                    intent.putExtra("data", mSelPath);
                    setResult(RESULT_OK, intent);
                } else {
                    AudioMergeActivity.start(mContext, mSelPath);
                }
                break;
            case 7:
                AudioFormatActivity.start(mContext, mSelPath);
                break;
            case 8:
                AudioChangeActivity.start(mContext, mSelPath);
                break;
            // Unknown types, including the default 0, return before onBackPressed, so the picker
            // stays open and nothing is launched.
            default:
                return;
        }
        // Closes the picker after launching a tool, or after setting the result so that it is
        // delivered to the caller.
        this.onBackPressed();
    }

    public static void start(Context context, int type, boolean mode) {
        Intent intent = IntentUtil.getIntent(context, SelectAudioActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        context.startActivity(intent);
    }

    /**
     * Same extras as start, but only a screen started for a result receives the "data" intent that
     * selectAudioEdit sets when mode is true.
     */
    public static void startForRet(Activity activity, int type, boolean mode, int reqCode) {
        Intent intent = IntentUtil.getIntent(activity, SelectAudioActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("mode", mode);
        activity.startActivityForResult(intent, reqCode);
    }

    @Override
    public void initData() {
        getAudioData();
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.c);
        getStatusBarDark(true);
        mEnterType = getIntent().getIntExtra("type", 0);
        mHasAgain = getIntent().getBooleanExtra("mode", false);
        mDataBinding.f.setOnClickListener(this);
        mDataBinding.e.setOnClickListener(this);
        mDataBinding.d.setLayoutManager(new LinearLayoutManager(mContext));
        mAudioAdapter = new AudioAdapter();
        mDataBinding.d.setAdapter(mAudioAdapter);
        mAudioAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped before any routing.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvTitle) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvConfirm) {
            if (!TextUtils.isEmpty(mSelPath)) {
                selectAudioEdit();
            } else {
                ToastUtils.showShort(getText(R.string.please_first_choose_tips));
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_select_audio;
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter, @NonNull View view, int position) {
        // Clears the old highlight before setting the new one, so only one item is selected at a
        // time. notifyDataSetChanged then redraws every row, and the path is stored for confirm.
        mAudioAdapter.getItem(mCurIndex).setSelected(false);
        mAudioAdapter.getItem(position).setSelected(true);
        mCurIndex = position;
        mAudioAdapter.notifyDataSetChanged();
        mSelPath = mAudioAdapter.getItem(position).getPath();
        mDataBinding.b.setVisibility(View.VISIBLE);
        mDataBinding.e.setText(R.string.confirm_text);
    }
}
