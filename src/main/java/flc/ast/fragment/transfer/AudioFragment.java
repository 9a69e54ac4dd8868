/*
 * Loads audio items with MediaLoader, lists them, flips a row's selected flag on each tap, and
 * returns the selected items as audio file items named after the file name in their path. Loading
 * runs in RxUtil's doBackground, and the list reaches the adapter in accept, where ivNotData is
 * shown for an empty result. getSelTransferables reads only the beans' own flags, so it returns an
 * empty list until the list has loaded and rows have been tapped.
 */
package flc.ast.fragment.transfer;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.Transferable;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;
import flc.ast.adapter.AudioCastAdapter;
import flc.ast.databinding.FragmentAudioBinding;
import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.constant.FileType;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.RxUtil;
import util.FilePathUtil;

/**
 * The audio tab of the send screen; a tap selects a row.
 */
public class AudioFragment extends BaseTransferFragment<FragmentAudioBinding> {

    /**
     * The rows are AudioBean objects, and each one stores its own selected state.
     */
    private AudioCastAdapter mAdapter;

    @Override
    protected int onCreate() {
        return R.layout.fragment_audio;
    }

    @Override
    protected void initView() {
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AudioCastAdapter();
        mDataBinding.rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        RxUtil.create(new RxUtil.Callback<List<AudioBean>>() {
            @Override
            public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
                emitter.onNext(MediaLoader.loadAudio());
            }

            @Override
            public void accept(List<AudioBean> list) {
                mAdapter.setList(list);
                // The empty-state picture shows only when no audio was found.
                mDataBinding.ivNotData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        AudioBean bean = mAdapter.getItem(position);
        // Flips the flag and redraws just that row.
        bean.setSelected(!bean.isSelected());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public List<Transferable> getSelTransferables() {
        List<Transferable> list = new ArrayList<>();
        for (AudioBean bean : mAdapter.getData()) {
            if (bean.isSelected()) {
                // Each selected audio becomes one file item whose name is FilePathUtil's file name
                // for its path.
                list.add(new FileInfo(bean.getPath(), FilePathUtil.getFileName(bean.getPath()), FileType.AUDIO));
            }
        }
        return list;
    }
}
