/*
 * Edits a poster in a PosterView, with a list of poster styles, and then saves it. The base poster
 * activity supplies most of the behaviour. This subclass gives it the two views it needs, reads
 * the theme mode from the launch intent, and handles the back and save buttons. Saving renders the
 * poster off the main thread through doSave and copies the result into the MyWork folder under the
 * storage root. It then opens a preview of the copy and closes this screen.
 */
package flc.ast.activity.other;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.stark.poster.BasePosterMakeActivity;
import com.stark.poster.lib.PosterView;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PicPreviewActivity;
import flc.ast.databinding.ActivityMadePosterBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.util.ArrayList;

import stark.common.basic.constant.ThemeMode;
import stark.common.basic.utils.ActivityUtil;
import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StatusBarUtils;

import util.FilePathUtil;
import util.StorageUtil2;
import util.UriFileUtils;

/**
 * 制作海报页面
 */
public class MadePosterActivity extends BasePosterMakeActivity<ActivityMadePosterBinding> {
    /**
     * Bundle key under which startForRet stores the ThemeMode; initMyData reads it back with the
     * same key.
     */
    private static final String KEY_MODE = "mode";
    /**
     * Defaults to NIGHT, but initMyData overwrites it with whatever the intent carries, which is
     * null when the extra is absent.
     */
    private ThemeMode mThemeMode = ThemeMode.NIGHT;

    public static void start(Context context, ThemeMode mode, ArrayList<String> pathList) {
        startForRet(context, mode, pathList, null);
    }

    /**
     * Packs the mode and the image path list under "mode" and "path"; start passes a null
     * requestCode through to ActivityUtil for a plain launch.
     */
    public static void startForRet(Context context, ThemeMode mode, ArrayList<String> pathList, @Nullable Integer requestCode) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_MODE, mode);
        bundle.putStringArrayList("path", pathList);
        ActivityUtil.startActivityForRet(context, MadePosterActivity.class, bundle, requestCode);
    }

    @NonNull
    @Override
    public RecyclerView getPostStyleRv() {
        return mDataBinding.rvStyle;
    }

    @NonNull
    @Override
    public PosterView getPosterView() {
        return mDataBinding.posterView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initMyData() {
        super.initMyData();
        Intent intent = getIntent();
        if (intent != null) {
            mThemeMode = (ThemeMode) intent.getSerializableExtra(KEY_MODE);
        }
    }

    @Override
    public void initView() {
        StatusBarUtils.setStatusTransparent(this);
        StatusBarUtils.setSystemStatusTextColor(false, this);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps that FastClickUtil reports as too quick are dropped before the id is checked,
        // including taps on the save button.
        if (FastClickUtil.isFastClick()) return;
        int id = v.getId();
        if (id == R.id.tvBack) {
            onBackPressed();
        } else {
            // Any id other than tvBack is left to the base class's click handling.
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivSave) {
            save();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_made_poster;
    }

    @Override
    public void save() {
        // The saving dialog stays up until accept runs on the rendered result.
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void accept(Uri uri) {
                dismissDialog();
                // With no uri there is no copy or preview, but the dialog is still dismissed and
                // the screen still finishes.
                if (uri != null) {
                    File file = UriFileUtils.getFileFromUri(uri);
                    // The copy keeps the rendered file's name, e.g. a render named poster_1.png
                    // ends up at <root>/MyWork/poster_1.png.
                    String savePath = StorageUtil2.getRootPath() + "/MyWork/" + FilePathUtil.getFileName(file.getPath());
                    FilePathUtil.copyFile(file.getPath(), savePath);
                    PicPreviewActivity.start(mContext, savePath);
                    onBackPressed();
                }
                finish();
            }

            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                // doSave runs on the RxUtil background side, and the uri it returns is handed to
                // accept.
                emitter.onNext(doSave());
            }
        });
    }
}
