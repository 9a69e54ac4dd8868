/*
 * Shows one saved picture from the "path" extra, and offers saveAndShow so an editor screen can
 * write its picture to MyWork and open it here. The back and done buttons both close any open
 * PhotoEditActivity and ChooseAlbumActivity, then leave this screen.
 */
package flc.ast.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPicPreviewBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.function.Supplier;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.BitmapLoader;
import util.StorageUtil2;

public class PicPreviewActivity extends BaseAc<ActivityPicPreviewBinding> {

    private String mImgPath;

    /**
     * The path goes in as the "path" extra that initView reads.
     */
    public static void start(Context context, String imgPath) {
        ActivityLauncher.launch(context, PicPreviewActivity.class, "path", imgPath);
    }

    /**
     * Makes the editor's picture off the main thread, saves it into MyWork as a PNG, then shows it
     * here and closes the editor; a failed save shows a toast and keeps the editor open.
     */
    public static void saveAndShow(BaseAc<?> editor, Supplier<Bitmap> picture) {
        editor.showDialog(editor.getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                // The file name is the current time in milliseconds, e.g. 1700000000000 gives
                // MyWork/1700000000000.png, so saves a millisecond or more apart never share a
                // name.
                String path = StorageUtil2.getRootPath() + "/MyWork/" + System.currentTimeMillis() + ".png";
                // An empty string marks a failed save, because the callback tests path.isEmpty()
                // to choose between the toast and the preview.
                emitter.onNext(BitmapLoader.save(picture.get(), path, Bitmap.CompressFormat.PNG) ? path : "");
            }

            @Override
            public void accept(String path) {
                editor.dismissDialog();
                if (path.isEmpty()) {
                    ToastUtils.showShort(R.string.pics_save_failure);
                } else {
                    // The preview is started from the editor before the editor finishes, so the
                    // new screen takes its place.
                    start(editor, path);
                    editor.finish();
                }
            }
        });
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_preview;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);
        mImgPath = getIntent().getStringExtra("path");

        getStatusBarDark(false);
        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivComplete.setOnClickListener(this);
    }

    @Override
    public void initData() {
        Glide.with(this).load(mImgPath).into(mDataBinding.ivPic);
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        // Back and done do the same thing.
        if (id == R.id.ivBack || id == R.id.ivComplete) {
            // Close the editing screens that led here
            com.blankj.utilcode.util.ActivityUtils.finishActivity(PhotoEditActivity.class);
            com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

}
