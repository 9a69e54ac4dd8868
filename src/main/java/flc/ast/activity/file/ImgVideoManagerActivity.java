/*
 * Scans the device's pictures or videos through AlbumLoader in a background callback and shows
 * them in a three-column grid, with an empty view when nothing is found. The adapter's
 * showSelector flag is the single mode switch that onClick, onItemClickCallback and the back
 * handling all branch on. In edit mode, taps toggle each entity's checked flag and getSelPaths
 * gathers the checked paths. A confirmed delete removes those paths from the media store, then the
 * screen leaves edit mode and reloads.
 */
package flc.ast.activity.file;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.picselect.entity.SelectMediaEntity;

import album.AlbumLoader;

import app.util.ListProgressUtil;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.PicDetailActivity;
import flc.ast.activity.VideoDetailActivity;
import flc.ast.adapter.ImgVideoAdapter;
import flc.ast.databinding.ActivityImgVideoManagerBinding;
import flc.ast.dialog.DeleteDialog;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

/**
 * Lists the device's pictures ("type" true) or videos (false) in a grid. The edit icon switches to
 * multi-select delete, as on the audio and document screens (the adapter's selector flag is the
 * edit mode); otherwise a tap opens the picture or video in its detail screen.
 */
public class ImgVideoManagerActivity extends BaseAc<ActivityImgVideoManagerBinding> {

    /**
     * Read once from the "type" extra and fixed for the screen's life. It picks the title, the
     * loader type, the duration labels, the delete URI and the detail screen.
     */
    private boolean mIsPicture;
    private ImgVideoAdapter mImgVideoAdapter;

    public static void start(Context context, boolean isPicture) {
        Intent intent = IntentUtil.getIntent(context, ImgVideoManagerActivity.class);
        intent.putExtra("type", isPicture);
        context.startActivity(intent);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_img_video_manager;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        getStatusBarDark(true);
        mIsPicture = getIntent().getBooleanExtra("type", true);
        mDataBinding.tvTitle.setText(mIsPicture ? R.string.files_pictures : R.string.files_videos);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);

        mDataBinding.rvList.setLayoutManager(new GridLayoutManager(mContext, 3));
        mImgVideoAdapter = new ImgVideoAdapter();
        // Videos show their length on each cell.
        mImgVideoAdapter.showDuration = !mIsPicture;
        mDataBinding.rvList.setAdapter(mImgVideoAdapter);
        mImgVideoAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getData();
    }

    private void getData() {
        // getData runs on start and again after each delete; the dialog covers the load.
        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<List<SelectMediaEntity>>() {
            @Override
            public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
                // The album scan is done in doBackground and handed to accept through the emitter.
                emitter.onNext(AlbumLoader.loadAlbums(mContext, mIsPicture ? AlbumLoader.TYPE_PICTURE : AlbumLoader.TYPE_VIDEO));
            }

            @Override
            public void accept(List<SelectMediaEntity> list) {
                // accept closes the dialog half a second later and shows the empty view in place
                // of the grid when nothing came back. It passes the list to the adapter in both
                // cases.
                dismissDialog(500L);
                if (ListProgressUtil.isNullOrEmpty(list)) {
                    mDataBinding.rvList.setVisibility(View.GONE);
                    mDataBinding.emptyView.setVisibility(View.VISIBLE);
                } else {
                    mDataBinding.rvList.setVisibility(View.VISIBLE);
                    mDataBinding.emptyView.setVisibility(View.GONE);
                }
                mImgVideoAdapter.setList(list);
            }
        });
    }

    /**
     * Walks the whole adapter list in order and collects the path of each checked entity. An empty
     * result means nothing is selected, which onClick checks before offering the delete dialog.
     */
    private List<String> getSelPaths() {
        List<String> paths = new ArrayList<>();
        for (SelectMediaEntity entity : mImgVideoAdapter.getData()) {
            if (entity.isChecked()) {
                paths.add(entity.getPath());
            }
        }
        return paths;
    }

    private void clickManager() {
        // Swaps the edit icon's image and redraws every cell so that the selectors appear.
        mDataBinding.ivEdit.setImageResource(R.drawable.ashanchuhu);
        mImgVideoAdapter.showSelector = true;
        mImgVideoAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode and clears every item's checked flag.
     */
    private void cancelManager() {
        mDataBinding.ivEdit.setImageResource(R.drawable.axuanze2);
        mImgVideoAdapter.showSelector = false;
        // Checked flags live on the entities themselves, so they are cleared here; otherwise the
        // next edit session would start with old ticks.
        for (SelectMediaEntity entity : mImgVideoAdapter.getData()) {
            entity.setChecked(false);
        }
        mImgVideoAdapter.notifyDataSetChanged();
    }

    private void showDeleteDialog() {
        // The delete runs only after the user confirms in this dialog.
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                deleteSelMedia();
            }
        });
        deleteDialog.show();
    }

    /**
     * Deletes each selected item from the media store by its path in the background, then leaves
     * edit mode and reloads.
     */
    private void deleteSelMedia() {
        showDialog(getString(R.string.delete_ing));
        // The paths and the URI are fixed before the background work starts, in a new list, so
        // later toggles do not change what gets deleted.
        List<String> paths = getSelPaths();
        Uri uri = mIsPicture ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                for (String path : paths) {
                    // Each delete matches the DATA column against the exact path. A path with no
                    // matching row deletes nothing, and the loop goes on to the next path.
                    mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});
                }
                // A single empty string is emitted only to signal that the loop has finished.
                emitter.onNext("");
            }

            @Override
            public void accept(String s) {
                // leave edit mode and reload the list once the deletion has settled
                new Handler().postDelayed(() -> {
                    dismissDialog();
                    cancelManager();
                    getData();
                }, 1000);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        int id = v.getId();
        // The first tap enters edit mode; in edit mode a tap asks to delete the selection.
        if (id == R.id.ivEdit) {
            if (mImgVideoAdapter.showSelector) {
                if (!getSelPaths().isEmpty()) {
                    showDeleteDialog();
                } else {
                    ToastUtils.showShort(R.string.please_first_choose_tips);
                }
            } else {
                clickManager();
            }
        } else if (id == R.id.tvBack) {
            // While selecting, back only leaves edit mode.
            if (mImgVideoAdapter.showSelector) {
                cancelManager();
            } else {
                onBackPressed();
            }
        } else super.onClick(v);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        SelectMediaEntity entity = mImgVideoAdapter.getItem(position);
        // In edit mode the entity at the tapped position has its checked flag flipped in place,
        // and only that cell is redrawn.
        if (mImgVideoAdapter.showSelector) {
            entity.setChecked(!entity.isChecked());
            mImgVideoAdapter.notifyItemChanged(position);
        } else if (mIsPicture) {
            // Outside edit mode a tap opens the item's detail screen, where its info is.
            PicDetailActivity.start(mContext, entity.getPath());
        } else {
            VideoDetailActivity.start(mContext, entity.getPath());
        }
    }
}
