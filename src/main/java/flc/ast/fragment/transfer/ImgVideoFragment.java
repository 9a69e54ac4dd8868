/*
 * Acts as either the pictures tab or the videos tab, chosen by a flag that newInstance passes and
 * initView reads. Media comes from AlbumLoader for the matching type and is shown four to a row
 * with selection marks, and a tap flips an entry's checked flag. getSelTransferables returns one
 * file item per checked entry, typed image or video by the same flag.
 */
package flc.ast.fragment.transfer;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.file.transfer.core.FileInfo;
import com.stark.file.transfer.core.Transferable;
import com.stark.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;
import java.util.List;

import album.AlbumLoader;
import cylxx.bbxh.kiet.R;
import flc.ast.adapter.ImgVideoAdapter;
import flc.ast.databinding.FragmentImgVideoBinding;
import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.constant.FileType;
import stark.common.basic.utils.RxUtil;
import util.FilePathUtil;

/**
 * The pictures tab, or the videos tab (with durations), of the send screen; a tap checks a row.
 */
public class ImgVideoFragment extends BaseTransferFragment<FragmentImgVideoBinding> {

    /**
     * Argument key that newInstance writes and initView reads.
     */
    private static final String KEY_VIDEO = "video";

    private ImgVideoAdapter mAdapter;
    /**
     * Set once in initView; the media load, the duration badges and the file type sent all follow
     * it.
     */
    private boolean mVideo;

    public static ImgVideoFragment newInstance(boolean video) {
        ImgVideoFragment fragment = new ImgVideoFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_VIDEO, video);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_img_video;
    }

    @Override
    protected void initView() {
        // Missing arguments make this the pictures tab.
        mVideo = getArguments() != null && getArguments().getBoolean(KEY_VIDEO);
        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAdapter = new ImgVideoAdapter();
        mAdapter.showSelector = true;
        // Durations are shown only on the videos tab.
        mAdapter.showDuration = mVideo;
        mDataBinding.rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // Reads mVideo, so the flag has to be set in initView before this load runs.
                emitter.onNext(AlbumLoader.loadAlbums(mContext, mVideo ? AlbumLoader.TYPE_VIDEO : AlbumLoader.TYPE_PICTURE));
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                mAdapter.setList(list);
                mDataBinding.ivNotData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        SelectMediaEntity entity = mAdapter.getItem(position);
        // Flips the checked flag and redraws just that cell.
        entity.setChecked(!entity.isChecked());
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public List<Transferable> getSelTransferables() {
        List<Transferable> list = new ArrayList<>();
        for (SelectMediaEntity entity : mAdapter.getData()) {
            if (entity.isChecked()) {
                // Each checked entry is sent under the file name from its path, typed by the same
                // flag that chose the media.
                list.add(new FileInfo(entity.getPath(), FilePathUtil.getFileName(entity.getPath()), mVideo ? FileType.VIDEO : FileType.IMAGE));
            }
        }
        return list;
    }
}
