/*
 * Lets the user pick up to a given number of pictures or videos from the device and cast them
 * together. start passes the media kind and the limit as the "type" and "count" extras. initView
 * reads them before it builds a three-column album grid and a horizontal strip of chosen items.
 * getData loads the album entries in the background and uses mVideoType to choose the media kind.
 * mSelList keeps the chosen paths in pick order. Grid clicks toggle an entry's checked flag and
 * add or remove its path. The strip's delete button undoes one pick, and confirm sends the whole
 * list to CastDevice.play.
 */
package flc.ast.activity.cast;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.cast.CastDevice;
import com.stark.picselect.entity.SelectMediaEntity;

import cylxx.bbxh.kiet.R;

import album.AlbumLoader;

import flc.ast.BaseAc;
import flc.ast.adapter.AlbumAdapter;
import flc.ast.adapter.AlbumChildAdapter;
import flc.ast.databinding.ActivityPicVideoCastBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class PicVideoCastActivity extends BaseAc<ActivityPicVideoCastBinding> {

    private AlbumAdapter mAlbumAdapter;
    private AlbumChildAdapter mAlbumChildAdapter;
    /**
     * Chosen paths in the order they were picked. mAlbumChildAdapter is given this list again
     * after each change, and its size drives the confirm text and the strip's visibility.
     */
    private List<String> mSelList;
    private boolean mVideoType;
    /**
     * The selection limit from the "count" extra defaults to -1 when the extra is absent. In that
     * case the check in onItemClickCallback blocks every pick, since 0 >= -1.
     */
    private int mMaxSelNum;

    @Override
    public int onCreate() {
        return R.layout.activity_pic_video_cast;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mVideoType = getIntent().getBooleanExtra("type", false);
        mMaxSelNum = getIntent().getIntExtra("count", -1);
        mDataBinding.tvTitle.setOnClickListener(this);
        mSelList = new ArrayList<>();

        mDataBinding.rvAlbum.setLayoutManager(new GridLayoutManager(mContext, 3));
        mAlbumAdapter = new AlbumAdapter();
        mAlbumAdapter.showDuration = mVideoType;
        mDataBinding.rvAlbum.setAdapter(mAlbumAdapter);
        mAlbumAdapter.setOnItemClickListener(this);

        mDataBinding.rvSelected.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mAlbumChildAdapter = new AlbumChildAdapter();
        mAlbumChildAdapter.showDuration = mVideoType;
        mDataBinding.rvSelected.setAdapter(mAlbumChildAdapter);
        // Registering ivDelete lets taps on a strip item's delete button reach this activity. The
        // AlbumChildAdapter branch of onItemClickCallback checks for that view id.
        mAlbumChildAdapter.addChildClickViewIds(R.id.ivDelete);
        mAlbumChildAdapter.setOnItemChildClickListener(this);
        mAlbumChildAdapter.setList(mSelList);

        mDataBinding.tvConfirm.setOnClickListener(this);
    }

    /**
     * The "type" and "count" extras set here are read back in initView. CastScreenActivity passes
     * 9 for both modes.
     */
    public static void start(Context context, boolean isVideoType, int maxSelNum) {
        Intent intent = IntentUtil.getIntent(context, PicVideoCastActivity.class);
        intent.putExtra("type", isVideoType);
        intent.putExtra("count", maxSelNum);
        context.startActivity(intent);
    }

    @Override
    public void initData() {
        getData();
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

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        if (adapter instanceof AlbumAdapter) {
            if (mAlbumAdapter.getItem(position).isChecked()) {
                mAlbumAdapter.getItem(position).setChecked(false);
                // Iterator.remove is used because removing items during a for-each loop over
                // mSelList would throw ConcurrentModificationException.
                Iterator<String> iterator = mSelList.iterator();
                while (iterator.hasNext()) {
                    String path = iterator.next();
                    if (mAlbumAdapter.getItem(position).getPath().equals(path)) {
                        iterator.remove();
                    }
                }
                mAlbumAdapter.notifyDataSetChanged();
                mAlbumChildAdapter.setList(mSelList);
                mAlbumChildAdapter.notifyDataSetChanged();
                // The confirm label is built as the left text, then the count, then the right
                // text; for example, three picks put 3 between them.
                mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
            } else if (mSelList.size() >= mMaxSelNum) {
                ToastUtils.showShort(getString(R.string.only_choose_left_text) + mMaxSelNum + getString(R.string.choose_right_text));
            } else {
                mAlbumAdapter.getItem(position).setChecked(true);
                mSelList.add(mAlbumAdapter.getItem(position).getPath());
                mAlbumAdapter.notifyDataSetChanged();
                mAlbumChildAdapter.setList(mSelList);
                mAlbumChildAdapter.notifyDataSetChanged();
                mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
            }
            // The strip of chosen items is shown only while at least one path is chosen.
            mDataBinding.llSelected.setVisibility(mSelList.size() == 0 ? View.GONE : View.VISIBLE);
        } else {
            if (adapter instanceof AlbumChildAdapter) {
                // Finds the checked grid entry whose path equals the strip item's path and
                // unchecks it. It then removes that path and the strip row at position, and stops
                // at the first match. mSelList.remove(Object) drops only the first equal path.
                if (view.getId() == R.id.ivDelete ) {
                    for (SelectMediaEntity data : mAlbumAdapter.getData()) {
                        if (data.isChecked()) {
                            if (mAlbumChildAdapter.getItem(position).equals(data.getPath())) {
                                data.setChecked(false);
                                if (!mSelList.isEmpty()) {
                                    mSelList.remove(data.getPath());
                                }
                                if (!mAlbumChildAdapter.getData().isEmpty()) {
                                    mAlbumChildAdapter.remove(position);
                                }
                                mAlbumChildAdapter.notifyItemChanged(position);
                                break;
                            }
                        }
                    }
                    // The grid is rebound so the unchecked entry loses its mark. If no checked
                    // entry matched, nothing is removed, but the visibility and count text are
                    // still refreshed.
                    mAlbumAdapter.notifyDataSetChanged();

                    mDataBinding.llSelected.setVisibility(mSelList.size() == 0 ? View.GONE : View.VISIBLE);

                    mDataBinding.tvConfirm.setText(getString(R.string.confirm_left_text) + mSelList.size() + getString(R.string.confirm_right_text));
                }
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.tvConfirm:
                // An empty selection shows a toast instead of calling CastDevice.play.
                if (mSelList.isEmpty()) ToastUtils.showShort(R.string.not_choose_tips);
                else CastDevice.play(mSelList);
                break;
        }
    }

    private void getData() {
        //通过耗时操作请求数据
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // mVideoType chooses the title and the media kind requested from AlbumLoader.
                if (mVideoType) {
                    // doBackground runs off the main thread, so the title change is posted with
                    // runOnUiThread.
                    runOnUiThread(() -> mDataBinding.tvTitle.setText(R.string.video_cast_text));
                    emitter.onNext(AlbumLoader.loadAlbums(mContext, 2));
                } else {
                    runOnUiThread(() -> mDataBinding.tvTitle.setText(R.string.pic_cast_text));
                    emitter.onNext(AlbumLoader.loadAlbums(mContext, 1));
                }
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                // A null or empty result shows tvNoData. setList is called in either case, and the
                // dialog is closed after the grid is filled.
                if (list == null || list.size() == 0) {
                    mDataBinding.rvAlbum.setVisibility(View.GONE);
                    mDataBinding.tvNoData.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.rvAlbum.setVisibility(View.VISIBLE);
                    mDataBinding.tvNoData.setVisibility(View.GONE);
                }
                mAlbumAdapter.setList(list);
                dismissDialog(800L);
            }
        });
    }
}
