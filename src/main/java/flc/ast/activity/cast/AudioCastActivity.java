/*
 * Lists the device's audio files and lets the user pick one to send to a cast device. initData
 * loads the audio off the main thread through MediaLoader. The result then switches between the
 * list and the empty view before it fills the adapter. An item click moves the single selection
 * from mCurIndex to the tapped row, stores that row's path and shows the confirm bar.
 * onClickCallback then passes the path to CastDevice.play. Clicks on tvTitle go back, and all
 * other clicks go to super.onClick.
 */
package flc.ast.activity.cast;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.cast.CastDevice;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.adapter.AudioCastAdapter;
import flc.ast.databinding.ActivityAudioCastBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

public class AudioCastActivity extends BaseAc<ActivityAudioCastBinding> {

    private AudioCastAdapter mAudioAdapter;
    /**
     * Index of the row currently flagged as selected. It starts at 0, so the first click clears
     * row 0's flag even if row 0 was never chosen.
     */
    private int mCurIndex = 0;
    /**
     * Path of the chosen audio file. It stays null until a row is clicked, and only a click makes
     * the confirm bar visible.
     */
    private String mSelPath;
    @Override
    public int onCreate() {
        return R.layout.activity_audio_cast;
    }
    @Override
    public void initView() {
        getStatusBarDark(false);
        mDataBinding.tvTitle.setOnClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
        mDataBinding.rvAudioList.setLayoutManager(new LinearLayoutManager(mContext));
        mAudioAdapter = new AudioCastAdapter();
        mDataBinding.rvAudioList.setAdapter(mAudioAdapter);
        mAudioAdapter.setOnItemClickListener(this);
        mDataBinding.tvTitle.setOnClickListener(this);
    }

    @Override
    public void initData() {
        getAudioData();
    }
    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The old flag is cleared before the new one is set. Clicking the same row twice therefore
        // clears it and then sets it again, and it stays selected.
        mAudioAdapter.getItem(mCurIndex).setSelected(false);
        mAudioAdapter.getItem(position).setSelected(true);
        mCurIndex = position;
        mAudioAdapter.notifyDataSetChanged();
        mSelPath = mAudioAdapter.getItem(position).getPath();
        mDataBinding.llConfirm.setVisibility(View.VISIBLE);
        mDataBinding.tvConfirm.setText(R.string.confirm_text);
    }
    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvTitle:
                onBackPressed();
                break;
            default:
                super.onClick(v);
                break;
        }
    }
    private void getAudioData() {
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                // The list is emitted untyped and cast back to List in accept.
                List audioData = MediaLoader.loadAudio();
                emitter.onNext(audioData);
            }
            @Override
            public void accept(Object o) {
                List audioData = (List) o;
                dismissDialog(800L);
                // A null or empty result shows tvNoData instead of the list. The adapter still
                // receives the same value below.
                if (audioData != null && audioData.size() != 0) {
                    mDataBinding.rvAudioList.setVisibility(View.VISIBLE);
                    mDataBinding.tvNoData.setVisibility(View.GONE);
                } else {
                    mDataBinding.rvAudioList.setVisibility(View.GONE);
                    mDataBinding.tvNoData.setVisibility(View.VISIBLE);
                }
                // mAudioAdapter is assigned in initView, and this check skips the refresh if it is
                // not set.
                if (mAudioAdapter != null) {
                    mAudioAdapter.setNewInstance(audioData);
                }
            }
        });
    }
    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // mSelPath is set by an item click, and that same click is what reveals the
                // confirm bar.
                CastDevice.play(mSelPath);
                break;
        }
    }
}
