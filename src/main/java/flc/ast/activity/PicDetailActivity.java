/*
 * Shows one picture from the "path" extra with Glide and offers a back button, a file-info popup,
 * edit and delete. Clicks pass through FastClickUtil first, so quick repeated taps are dropped.
 * The edit button is not matched in onClick, so it goes on to super.onClick, and onClickCallback
 * is where opening PhotoEditActivity with the same path lives.
 */
package flc.ast.activity;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicDetailBinding;
import flc.ast.dialog.DeleteDialog;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;

import util.DateFormatUtil;
import util.FilePathUtil;

import popup.PopupBuilder;
import popup.SimplePopup;

public class PicDetailActivity extends BaseAc<ActivityPicDetailBinding> {

    private String mPicPath;
    private SimplePopup mEasyPopup;

    /**
     * The path goes in as the "path" extra that initView reads back.
     */
    public static void start(Context context, String picPath) {
        ActivityLauncher.launch(context, PicDetailActivity.class, "path", picPath);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_detail;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);
        mPicPath = getIntent().getStringExtra("path");

        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivInfo.setOnClickListener(this);
        mDataBinding.ivEdit.setOnClickListener(this);
        mDataBinding.ivDelete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(this).load(mPicPath).into(mDataBinding.ivPic);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else if (id == R.id.ivInfo) {
            showInfoDialog();
        } else if (id == R.id.ivDelete) {
            showDeleteDialog();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivEdit) {
            PhotoEditActivity.start(mContext, mPicPath);
        }
    }

    /**
     * The popup is set up through its builder fields and apply, then anchored to the info icon.
     * Its text views can only be looked up after it is shown.
     */
    private void showInfoDialog() {
        PopupBuilder builder = new SimplePopup();
        builder.context = this;
        builder.contentView = null;
        builder.layoutId = R.layout.dialog_img_info_style;
        builder.focusAndOutsideEnable = true;
        builder.backgroundDimEnable = true;
        builder.dimValue = 0.4f;
        builder.apply();
        mEasyPopup = (SimplePopup) builder;
        mEasyPopup.showAtAnchorView(mDataBinding.ivInfo, 2, 0, 0, 0);

        TextView tvName = (TextView) mEasyPopup.findViewById(R.id.tvName);
        TextView tvSize = (TextView) mEasyPopup.findViewById(R.id.tvSize);
        TextView tvLocation = (TextView) mEasyPopup.findViewById(R.id.tvLocation);
        TextView tvDate = (TextView) mEasyPopup.findViewById(R.id.tvDate);
        TextView tvFormat = (TextView) mEasyPopup.findViewById(R.id.tvFormat);

        String fileName = FilePathUtil.getFileName(mPicPath);
        String fileSize = FilePathUtil.getFileSize(mPicPath);
        long lastModified = FilePathUtil.getLastModified(mPicPath);
        // Year, month and day markers in Chinese followed by 24-hour time, applied to the file's
        // last-modified time.
        String format = "yyyy年MM月dd日 HH:mm";
        String date = DateFormatUtil.format(lastModified, format);
        String fileFormat = FilePathUtil.getFormat(mPicPath);

        tvName.setText(fileName);
        tvSize.setText(fileSize);
        // Setting the view as selected lets a marquee-styled TextView scroll a path too long to
        // fit.
        tvLocation.setSelected(true);
        tvLocation.setText(mPicPath);
        tvDate.setText(date);
        tvFormat.setText(fileFormat);
    }

    private void showDeleteDialog() {
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new DeleteDialog.DeleteConfirmListener() {
            @Override
            public void onConfirm() {
                // The file is deleted and Back is pressed once the user confirms; the delete
                // result is not checked, so the success toast always appears.
                FilePathUtil.delete(mPicPath);
                ToastUtils.showShort(R.string.delete_success_tips);

                onBackPressed();
            }
        });
        deleteDialog.show();
    }

}
