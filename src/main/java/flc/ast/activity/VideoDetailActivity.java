/*
 * Plays a video or audio file from the "path" extra in a looping player, and offers a file-info
 * popup, deletion and editing. MIME checks on the path choose the title and the edit route: video
 * opens VideoEditActivity, while audio shows a list of six audio tools that each receive the path.
 * The player is kept in a field so that onPause can pause it and onDestroy can release it.
 */
package flc.ast.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.audio.AudioChangeActivity;
import flc.ast.activity.audio.AudioClipsActivity;
import flc.ast.activity.audio.AudioFormatActivity;
import flc.ast.activity.audio.AudioMergeActivity;
import flc.ast.activity.audio.AudioMixActivity;
import flc.ast.activity.audio.AudioSpeedActivity;
import flc.ast.databinding.ActivityVideoDetailBinding;
import flc.ast.dialog.DeleteDialog;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.MediaUtil;
import stark.common.basic.utils.MimeUtils;

import util.DateFormatUtil;
import util.FilePathUtil;

import popup.PopupBuilder;
import popup.EasyPopup;

public class VideoDetailActivity extends BaseAc<ActivityVideoDetailBinding> {

    /**
     * Holds the popup from the latest showInfoDialog call; each call builds a new one.
     */
    private EasyPopup mEasyPopup;
    private String mVideoPath;
    private StandardGSYVideoPlayer mVideoPlayer;

    /**
     * Builds a popup with a 0.4 dim and shows it anchored to c. It then fills the popup's text
     * views from the file: name, size, full path, last-modified time formatted to year, month,
     * day, hour and minute, format, and the duration read by MediaUtil.
     */
    private void showInfoDialog() {
        PopupBuilder popup = new EasyPopup();
        popup.context = this;
        popup.contentView = null;
        popup.layoutId = R.layout.dialog_video_info_style;
        popup.focusAndOutsideEnable = true;
        popup.backgroundDimEnable = true;
        popup.dimValue = 0.4f;
        popup.apply();
        mEasyPopup = (EasyPopup) popup;
        mEasyPopup.showAtAnchorView(mDataBinding.c, 2, 0, 0, 0);

        TextView tvName = (TextView) mEasyPopup.findViewById(R.id.tvName);
        TextView tvSize = (TextView) mEasyPopup.findViewById(R.id.tvSize);
        TextView tvLocation = (TextView) mEasyPopup.findViewById(R.id.tvLocation);
        TextView tvDate = (TextView) mEasyPopup.findViewById(R.id.tvDate);
        TextView tvFormat = (TextView) mEasyPopup.findViewById(R.id.tvFormat);
        TextView tvDuration = (TextView) mEasyPopup.findViewById(R.id.tvDuration);

        String videoName = FilePathUtil.getFileName(mVideoPath);
        String videoSize = FilePathUtil.getFileSize(mVideoPath);
        tvDuration.setText(DateFormatUtil.formatDuration(MediaUtil.getDuration(mVideoPath)));
        String videoDate = DateFormatUtil.format(FilePathUtil.getLastModified(mVideoPath), "yyyy年MM月dd日 HH:mm");
        String videoFormat = FilePathUtil.getFileFormat(mVideoPath);
        tvName.setText(videoName);
        tvSize.setText(videoSize);
        // A marquee-styled TextView only scrolls while it is selected, which lets a long path move
        // across the view.
        tvLocation.setSelected(true);
        tvLocation.setText(mVideoPath);
        tvDate.setText(videoDate);
        tvFormat.setText(videoFormat);
    }

    /**
     * The file is removed only on confirm; afterwards the screen closes, since the file it was
     * playing no longer exists.
     */
    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                FilePathUtil.deleteFile(mVideoPath);
                ToastUtils.showShort(R.string.delete_success_tips);
                onBackPressed();
            }
        });
        deleteDialog.show();
    }

    /**
     * Puts the path under the "path" key, which initView reads back.
     */
    public static void start(Context context, String path) {
        ActivityLauncher.launch(context, VideoDetailActivity.class, "path", path);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mVideoPath = getIntent().getStringExtra("path");
        // If the path matches neither a video nor an audio MIME type, the title keeps its layout
        // text and the edit button does nothing.
        if (MimeUtils.isVideoMimeType(mVideoPath)) {
            mDataBinding.d.setText(getString(R.string.video_detail_title));
        } else if (MimeUtils.isAudioMimeType(mVideoPath)) {
            mDataBinding.d.setText(R.string.audio_detail_title);
        }
        mVideoPlayer = mDataBinding.e;
        // Prepares the player with the cache flag set and an empty title, hides its own back and
        // fullscreen buttons, loops, and starts playback at once.
        mDataBinding.e.setUp(mVideoPath, true, "");
        mDataBinding.e.setSeekOnStart(1);
        mDataBinding.e.getBackButton().setVisibility(View.GONE);
        mDataBinding.e.getFullscreenButton().setVisibility(View.GONE);
        mDataBinding.e.setLooping(true);
        mDataBinding.e.startPlayLogic();
        mDataBinding.d.setOnClickListener(this);
        mDataBinding.c.setOnClickListener(this);
        mDataBinding.a.setOnClickListener(this);
        mDataBinding.b.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // tvBack, ivInfo and ivDelete are handled here; every other id, ivEdit included, is passed
        // to super.onClick.
        if (FastClickUtil.isFastClick()) return;
        switch (v.getId()) {
            case R.id.tvBack:
                this.onBackPressed();
                break;
            case R.id.ivInfo:
                showInfoDialog();
                break;
            case R.id.ivDelete:
                showDeleteDialog();
                break;
            default:
                super.onClick(v);
                break;
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivEdit) {
            if (MimeUtils.isVideoMimeType(mVideoPath)) {
                VideoEditActivity.start(mContext, mVideoPath);
            } else if (MimeUtils.isAudioMimeType(mVideoPath)) {
                new XPopup.Builder(this)
                        .isDarkTheme(true)
                        .isDestroyOnDismiss(true)
                        .asCenterList(getString(R.string.audio_edit_classify_text), getResources().getStringArray(R.array.audio_tool), new OnSelectListener() {
                            @Override
                            public void onSelect(int position, String text) {
                                // Positions index the R.array.audio_tool entries: 0 speed, 1
                                // merge, 2 clips, 3 format, 4 change, 5 mix. The array's order
                                // must match this switch.
                                switch (position) {
                                    case 0:
                                        AudioSpeedActivity.start(mContext, mVideoPath);
                                        break;
                                    case 1:
                                        AudioMergeActivity.start(mContext, mVideoPath);
                                        break;
                                    case 2:
                                        AudioClipsActivity.start(mContext, mVideoPath);
                                        break;
                                    case 3:
                                        AudioFormatActivity.start(mContext, mVideoPath);
                                        break;
                                    case 4:
                                        AudioChangeActivity.start(mContext, mVideoPath);
                                        break;
                                    case 5:
                                        AudioMixActivity.start(mContext, mVideoPath);
                                        break;
                                }
                            }
                        })
                        .show();
            }
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_video_detail;
    }

    @Override
    public void onPause() {
        super.onPause();
        // The player is paused only when it is in a playing state, and nothing is done if initView
        // never set it.
        if (mVideoPlayer != null && mVideoPlayer.isInPlayingState()) {
            mVideoPlayer.onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player when the screen is destroyed; the null check covers the case where
        // initView never ran.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
        }
    }
}
