/*
 * Plays the video named by the "path" extra in a looping player and lists the converter's formats
 * in a two-column grid, so the user can convert the video to another format. The chosen format
 * lives in the adapter's selectedPosition: initData sets it, a grid tap changes it, and
 * clickStartConvert reads it. A conversion shows a progress dialog and copies the result into a
 * ChangeRecord folder under the storage root. It then opens a preview of that copy and closes this
 * screen. The player is paused in onPause and released in onDestroy, and a playback error closes
 * the screen.
 */
package flc.ast.activity.change;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import cylxx.bbxh.kiet.R;

import editor.ConverterHolder;

import editorapi.TransferCallback;

import editorimpl.VideoConverter;

import flc.ast.BaseAc;
import flc.ast.activity.VideoPreviewActivity;
import flc.ast.adapter.VideoFormatAdapter;
import flc.ast.databinding.ActivityVideoFormatBinding;
import flc.ast.dialog.ProgressDialog;

import java.util.List;
import java.util.Random;

import launcher.ActivityLauncher;

import stark.common.basic.media.video.VideoFormat;
import stark.common.basic.utils.FastClickUtil;

import util.DateFormatUtil;
import util.FilePathUtil;
import util.StorageUtil2;

import videoplayer.VideoPlayerListener;

public class VideoFormatActivity extends BaseAc<ActivityVideoFormatBinding> implements VideoPlayerListener {
    /**
     * Only ever set to 0, so the first format in the grid starts out selected.
     */
    private int sChooseIndex;
    private VideoFormatAdapter mVideoFormatAdapter;
    private String mVideoPath;
    private StandardGSYVideoPlayer mVideoPlayer;
    private ProgressDialog mTransferDialog;

    public static void start(Context context, String str) {
        // The "path" key must match the one initView reads back with getStringExtra.
        ActivityLauncher.start(context, VideoFormatActivity.class, "path", str);
    }

    @Override
    public int onCreate() {
        getStatusBarDark(false);
        return R.layout.activity_video_format;
    }

    @Override
    public void initView() {
        mVideoPath = getIntent().getStringExtra("path");
        sChooseIndex = 0;

        mTransferDialog = new ProgressDialog(mContext);
        mTransferDialog.title = getString(R.string.transfer_ing_text);

        mDataBinding.rvFormat.setLayoutManager(new GridLayoutManager(mContext, 2));
        mVideoFormatAdapter = new VideoFormatAdapter();
        mDataBinding.rvFormat.setAdapter(mVideoFormatAdapter);
        mVideoFormatAdapter.setOnItemClickListener(this);

        mVideoPlayer = mDataBinding.videoPlayer;
        mVideoPlayer.setUp(mVideoPath, true, "");
        mVideoPlayer.setVideoAllCallBack(this);
        // Playback starts at once when the screen opens. Looping is switched on straight after,
        // and the back and fullscreen buttons are hidden because this screen has its own back
        // icon.
        mVideoPlayer.startPlayLogic();
        mVideoPlayer.setLooping(true);
        mVideoPlayer.getBackButton().setVisibility(View.GONE);
        mVideoPlayer.getFullscreenButton().setVisibility(View.GONE);

        mDataBinding.ivSave.setOnClickListener(this);
        mDataBinding.ivBack.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The index is set before the list arrives, so the first item draws as selected on its
        // first bind.
        mVideoFormatAdapter.selectedPosition = sChooseIndex;
        List<VideoFormat> videoFormats = ((VideoConverter) ConverterHolder.videoEditor).getFormats();
        mVideoFormatAdapter.setList(videoFormats);
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        mVideoFormatAdapter.selectedPosition = position;
        // Redraws the whole grid so the old and new selections both update.
        mVideoFormatAdapter.notifyDataSetChanged();
    }

    private void clickStartConvert() {
        VideoFormatAdapter adapter = mVideoFormatAdapter;
        // The result is null when the list is empty or the index falls outside it, so the user
        // gets a hint instead of a conversion.
        VideoFormat targetFormat = adapter.getItemOrNull(adapter.selectedPosition);
        if (targetFormat == null)
            ToastUtils.showShort(R.string.ae_sel_format_tip);
        else {
        Random random = new Random();
        // The pattern gives year, month, day, hour and minute, with no seconds. Names made in
        // the same minute differ only by the random suffix, which runs from 0 to 999, e.g. "_42"
        // or "_999".
        final String name = DateFormatUtil.formatMillis(System.currentTimeMillis(), "yyyyMMddHHmm") + "_" + random.nextInt(1000);
            // The output name keeps the target format's suffix. An example is
            // ".../ChangeRecord/202401011230_42" followed by the suffix.
            final String channelPath = StorageUtil2.getRootPath() + "/ChangeRecord/" + name + targetFormat.getSuffix();
        mTransferDialog.show();
        // The bar is reset to 0 of 100 each time, so a second conversion does not start from the
        // last one's value.
        mTransferDialog.sbProgress.setProgress(0);
        mTransferDialog.sbProgress.setMax(100);
        ((VideoConverter) ConverterHolder.videoEditor).convert(mVideoPath, targetFormat, new TransferCallback() {
            @Override
            public void onProgress(int progress) {
                // The converter reports 0 to 100, the bar's range.
                mTransferDialog.sbProgress.setProgress(progress);
            }

            @Override
            public void onSuccess(String newFilePath) {
                // The converter writes its own file, and only this copy at channelPath is
                // previewed.
                FilePathUtil.copy(newFilePath, channelPath);
                mTransferDialog.sbProgress.setProgress(100);
                // Holding the full bar for 800 ms lets the user see it finish before the dialog
                // closes and the preview opens.
                mTransferDialog.sbProgress.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTransferDialog.dismiss();
                        VideoPreviewActivity.start(mContext, channelPath);
                        // This screen closes after the preview starts, so going back from the
                        // preview skips the format picker.
                        onBackPressed();
                    }
                }, 800);
            }

            @Override
            public void onFailure(String errInfo) {
                mTransferDialog.dismiss();
                // The dialog closes and the screen stays open, so the user can pick another format
                // and try again.
                ToastUtils.showShort(getString(R.string.change_failure_text));
            }
        });
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that come too quickly after the last one are dropped. The back icon closes the
        // screen, and every other id goes to the base class handler.
        if (!FastClickUtil.isFastClick()) {
            if (v.getId() == R.id.ivBack)
                onBackPressed();
            else
                super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Only the save icon starts a conversion.
        if (view.getId() == R.id.ivSave)
            clickStartConvert();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is paused before release if it is still playing. initView sets mVideoPlayer,
        // so the player is not null-checked here.
        if (mVideoPlayer.isInPlayingState())
            mVideoPlayer.onVideoPause();
        mVideoPlayer.release();

        // Closes the progress dialog if the screen is destroyed during a conversion.
        if (mTransferDialog != null)
            mTransferDialog.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoPlayer.isInPlayingState())
            mVideoPlayer.onVideoPause();
    }

    @Override
    public void onPlayError(String url, Object... objects) {
        ToastUtils.showShort(R.string.error);
        // A file that cannot be played cannot be converted usefully, so the screen closes after
        // the toast.
        onBackPressed();
    }

    /**
     * This callback and the empty ones below it exist only to satisfy VideoPlayerListener, and
     * they do nothing here.
     */
    @Override
    public void onPrepared(String url, Object... objects) { }

    @Override
    public void onClickStartError(String url, Object... objects) { }

    @Override
    public void onClickStop(String url, Object... objects) { }

    @Override
    public void onClickStopFullscreen(String url, Object... objects) { }

    @Override
    public void onClickResume(String url, Object... objects) { }

    @Override
    public void onClickResumeFullscreen(String url, Object... objects) { }

    @Override
    public void onClickSeekbar(String url, Object... objects) { }

    @Override
    public void onClickSeekbarFullscreen(String url, Object... objects) { }

    @Override
    public void onAutoComplete(String url, Object... objects) { }

    @Override
    public void onComplete(String url, Object... objects) { }

    @Override
    public void onEnterFullscreen(String url, Object... objects) { }

    @Override
    public void onQuitFullscreen(String url, Object... objects) { }

    @Override
    public void onQuitSmallWidget(String url, Object... objects) { }

    public void onEnterSmallWidget(String url, Object... objects) { }

    @Override
    public void onTouchScreenSeekVolume(String url, Object... objects) { }

    @Override
    public void onTouchScreenSeekPosition(String url, Object... objects) { }

    @Override
    public void onTouchScreenSeekLight(String url, Object... objects) { }

    @Override
    public void onClickStartThumb(String url, Object... objects) { }

    @Override
    public void onClickBlank(String url, Object... objects) { }

    @Override
    public void onClickBlankFullscreen(String url, Object... objects) { }

    @Override
    public void onStartPrepared(String url, Object... objects) { }

    @Override
    public void onClickStartIcon(String url, Object... objects) { }
}
