/*
 * Lets the user edit one picture, named by the "path" extra, and save the result. The picture is
 * loaded off the main thread, bounded to half the screen size, and shown in a zoomable view that
 * holds the working bitmap. A five-column grid offers crop, filter, paint, text and colour tune.
 * Picking one swaps in the edit layout and puts that function's fragment, reused on later picks,
 * into the fragment container. Back and Apply go to whichever fragment matches the public `mode`
 * field, and fragments read or replace the picture through getMainBit and changeMainBitmap. Save
 * writes the working bitmap as a JPEG to public storage, copies it into MyWork and opens the
 * preview.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;

import com.stark.imgedit.EditType;
import com.stark.imgedit.adapter.FuncAdapter;
import com.stark.imgedit.model.FuncBean;
import com.stark.imgedit.view.CropImageView;
import com.stark.imgedit.view.CustomPaintView;
import com.stark.imgedit.view.TextStickerView;
import com.stark.imgedit.view.imagezoom.ImageViewTouch;
import com.stark.imgedit.view.imagezoom.ImageViewTouchBase;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPhotoEditBinding;
import flc.ast.dialog.ProgressDialog;
import flc.ast.fragment.photo.AddTextFragment;
import flc.ast.fragment.photo.BaseEditFragment;
import flc.ast.fragment.photo.ColorTuneFragment;
import flc.ast.fragment.photo.CropFragment;
import flc.ast.fragment.photo.FilterFragment;
import flc.ast.fragment.photo.PaintFragment;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.IOException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.WorkPathUtil;

import util.BitmapLoader;
import util.FilePathUtil;
import util.StorageUtil2;
import util.UriFileUtils;

public class PhotoEditActivity extends BaseAc<ActivityPhotoEditBinding> {

    /**
     * These constants are both the `mode` values and the function ids stored in each FuncBean, so
     * one switch value picks both a fragment and a layout; the gaps between values do not matter
     * to any switch here.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FILTER = 2;
    public static final int MODE_CROP = 3;
    public static final int MODE_TEXT = 5;
    public static final int MODE_PAINT = 6;
    public static final int MODE_COLOR_TUNE = 8;

    /**
     * Public so the edit fragments can reach the shared views drawn over the picture.
     */
    public ImageViewTouch mImgView;
    public CropImageView mCropView;
    public TextStickerView mTextStickerView;
    public CustomPaintView mPaintView;

    /**
     * Set to MAIN in the constructor; after loading, getFuncByType(mEditType) picks the function
     * opened first, and if no entry matches, the grid stays in view.
     */
    private EditType mEditType;
    private String mImgPath;
    private List<FuncBean> mFuncItems;

    /**
     * The working bitmap: set when loading ends, replaced by changeMainBitmap and read by doSave.
     */
    private Bitmap mRetBitmap;

    // fragment
    private AddTextFragment mAddTextFragment;
    private PaintFragment mPaintFragment;
    private ColorTuneFragment mColorTuneFragment;
    private CropFragment mCropFragment;
    private FilterFragment mFilterListFragment;

    private ProgressDialog mProgressDialog;

    /**
     * Nothing in this class changes it after construction; while it stays MODE_NONE, Back leaves
     * the activity and Apply does nothing.
     */
    public int mode = MODE_NONE;

    public PhotoEditActivity() {
        this.mEditType = EditType.MAIN;
    }

    @Override
    public int onCreate() {
        return R.layout.activity_photo_edit;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);

        Intent intent = getIntent();
        if (intent != null) {
            mImgPath = intent.getStringExtra("path");
        }

        mProgressDialog = new ProgressDialog(mContext);

        mImgView = mDataBinding.imgView;
        mCropView = mDataBinding.cropView;
        mTextStickerView = mDataBinding.textStickerView;
        mPaintView = mDataBinding.paintView;

        mDataBinding.btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bar shows a random start value from 0 to 59, and save runs 1000 ms later,
                // posted on the button's own handler.
                mProgressDialog.title = getString(R.string.photo_save_ing);
                mProgressDialog.show();
                mProgressDialog.sbProgress.setProgress(new Random().nextInt(60));
                mDataBinding.btnSave.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        save();
                    }
                }, 1000);
            }
        });

        showDialog(getString(R.string.loading));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // For example, a 1080x2340 screen gives bounds of 540x1170 to the loader, which
                // keeps memory use lower than a full-size decode.
                int w = DensityUtil.getWith(PhotoEditActivity.this);
                int h = DensityUtil.getHeight(PhotoEditActivity.this);
                Bitmap b = BitmapLoader.load(mImgPath, w / 2, h / 2);
                emitter.onNext(b);
            }

            @Override
            public void accept(Bitmap bitmap) {
                // Opening the first function here, and not in initView, means a fragment only
                // starts once a working bitmap exists.
                dismissDialog(800L);
                mRetBitmap = bitmap;
                mDataBinding.imgView.setImageBitmap(bitmap);
                mDataBinding.imgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                showFragmentByFunc(getFuncByType(mEditType));
            }
        });

        // Five columns fit the five function entries in a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 5);
        mDataBinding.rvFunc.setLayoutManager(layoutManager);
        FuncAdapter funcAdapter = new FuncAdapter(getFuncData());
        funcAdapter.listener = new FuncAdapter.OnFuncClickListener() {
            @Override
            public void onFuncClick(FuncBean funcBean) {
                showFragmentByFunc(funcBean);
            }
        };
        mDataBinding.rvFunc.setAdapter(funcAdapter);

        mDataBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mDataBinding.btnApply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickApply();
            }
        });

    }

    @Override
    public void initData() {

    }

    /**
     * A null or identical bitmap is ignored, so the zoom is not reset for nothing; otherwise the
     * new bitmap becomes the working one and the view refits to the screen.
     */
    public void changeMainBitmap(Bitmap newBit, boolean isRecycleOld) {
        if (newBit == null) {
            return;
        }
        if (mRetBitmap == newBit) {
            return;
        }

        mRetBitmap = newBit;
        mImgView.setImageBitmap(mRetBitmap);
        mImgView.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
    }

    public Bitmap getMainBit() {
        return mRetBitmap;
    }

    @Override
    public void onBackPressed() {
        // Each fragment field is only set once its function has been opened, so a function mode
        // must only be in force after its fragment has been shown.
        switch (mode) {
            default:
                super.onBackPressed();
                break;
            case MODE_CROP:
                mCropFragment.backToMain();
                break;
            case MODE_COLOR_TUNE:
                mColorTuneFragment.backToMain();
                break;
            case MODE_FILTER:
                mFilterListFragment.backToMain();
                break;
            case MODE_PAINT:
                mPaintFragment.backToMain();
                break;
            case MODE_TEXT:
                mAddTextFragment.backToMain();
                break;
        }
    }

    /**
     * Each fragment applies its own edit; there is no default branch, so MODE_NONE and unknown
     * values do nothing.
     */
    private void clickApply() {
        switch (mode) {
            case MODE_CROP:
                mCropFragment.applyCropImage();
                break;
            case MODE_COLOR_TUNE:
                mColorTuneFragment.applyColorTune();
                break;
            case MODE_FILTER:
                mFilterListFragment.applyFilterImage();
                break;
            case MODE_PAINT:
                mPaintFragment.applyPaintImage();
                break;
            case MODE_TEXT:
                mAddTextFragment.applyTextImage();
                break;
        }
    }

    /**
     * The reverse of showEdit: it hides the edit bar and brings back the main bar and the function
     * grid.
     */
    public void showFunc() {
        mDataBinding.layoutEdit.setVisibility(View.GONE);
        mDataBinding.layoutMain.setVisibility(View.VISIBLE);
        mDataBinding.layoutFunc.setVisibility(View.VISIBLE);
    }

    private void showEdit(String tips) {
        mDataBinding.tvTitle.setText(tips);
        mDataBinding.layoutMain.setVisibility(View.GONE);
        mDataBinding.layoutFunc.setVisibility(View.GONE);
        mDataBinding.layoutEdit.setVisibility(View.VISIBLE);
    }

    /**
     * Uri.EMPTY is emitted in place of null because RxJava does not accept null items.
     */
    private void save() {
        showDialog(getString(R.string.saving));
        RxUtil.create(new RxUtil.Callback<Uri>() {
            @Override
            public void doBackground(ObservableEmitter<Uri> emitter) {
                Uri path = doSave();
                emitter.onNext(path != null ? path : Uri.EMPTY);
            }

            @Override
            public void accept(Uri uri) {
                dismissDialog(800L);
                // An empty uri means compression failed or the file could not be opened, so nothing
                // is copied or previewed.
                if (uri != Uri.EMPTY) {
                    // The preview opens the file behind the public uri, while a second copy with
                    // the same file name goes under the MyWork folder.
                    File file = UriFileUtils.getFileFromUri(uri);
                    String outputPath = StorageUtil2.getRootPath() + "/MyWork/" + FilePathUtil.getFileName(file.getName());
                    FilePathUtil.copy(file.getPath(), outputPath);
                    PicPreviewActivity.start(mContext, file.getPath());
                }
            }
        });
    }

    @WorkerThread
    private Uri doSave() {
        // The stream is closed by try-with-resources before the copy, so the JPEG, at quality 90,
        // is complete on disk. The private temp file is deleted whether or not compress succeeded,
        // and the method returns null when compress fails or an IOException is thrown.
        Bitmap bitmap = mRetBitmap;
        Uri extSaveUri = null;
        try {
            String filePath = WorkPathUtil.generateJpgFilePath();
            boolean isC;
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                isC = bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            if (isC) {
                extSaveUri = FileP2pUtil.copyPrivateImgToPublic(PhotoEditActivity.this, filePath);
            }
            FilePathUtil.delete(filePath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return extSaveUri;
    }

    /**
     * Linear search comparing each entry's func id with the enum's ordinal; it returns null when
     * none is equal.
     */
    private FuncBean getFuncByType(EditType editType) {
        List<FuncBean> items = getFuncData();
        for (FuncBean item : items) {
            if (item.getFunc() == editType.ordinal()) {
                return item;
            }
        }
        return null;
    }

    /**
     * Built once and cached, so the adapter and getFuncByType share one list; its order (crop,
     * filter, paint, text, colour tune) is the grid order.
     */
    private List<FuncBean> getFuncData() {
        if (mFuncItems != null) {
            return mFuncItems;
        }
        mFuncItems = new ArrayList<>();
        mFuncItems.add(new FuncBean(MODE_CROP, getString(R.string.clips_text), R.drawable.acaijian));
        mFuncItems.add(new FuncBean(MODE_FILTER, getString(R.string.filter_text), R.drawable.alvjing));
        mFuncItems.add(new FuncBean(MODE_PAINT, getString(R.string.paint_text), R.drawable.ahuabi));
        mFuncItems.add(new FuncBean(MODE_TEXT, getString(R.string.font_text), R.drawable.awenzi));
        mFuncItems.add(new FuncBean(MODE_COLOR_TUNE, getString(R.string.adjust_text), R.drawable.atiaojie));
        return mFuncItems;
    }

    /**
     * replace removes whatever fragment is in the container, and commit runs the change later, not
     * at once.
     */
    private void showFragment(BaseEditFragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.flFragmentContainer, fragment);
        transaction.commit();
    }

    private void showFragmentByFunc(FuncBean bean) {
        // A null bean leaves the layout as it is; an unknown func id still shows the edit layout,
        // but with no fragment.
        if (bean == null) return;
        showEdit(bean.getName());
        switch (bean.getFunc()) {
            case MODE_CROP:
                showCropFragment();
                break;
            case MODE_COLOR_TUNE:
                showColorTuneFragment();
                break;
            case MODE_FILTER:
                showFilterListFragment();
                break;
            case MODE_TEXT:
                showAddTextFragment();
                break;
            case MODE_PAINT:
                showPaintFragment();
                break;
        }
    }

    // 画笔模式
    private void showPaintFragment() {
        // The first pick creates the fragment; later picks call onShow on the kept instance before
        // it is added to the container again.
        if (mPaintFragment == null) {
            mPaintFragment = PaintFragment.newInstance();
        } else {
            mPaintFragment.onShow();
        }
        showFragment(mPaintFragment);
    }

    // 文字模式
    private void showAddTextFragment() {
        if (mAddTextFragment == null) {
            mAddTextFragment = AddTextFragment.newInstance();
        } else {
            mAddTextFragment.onShow();
        }
        showFragment(mAddTextFragment);
    }

    // 调节模式
    private void showColorTuneFragment() {
        // Same create-or-reuse pattern as the paint fragment, keeping the colour tune fragment's
        // state between picks.
        if (mColorTuneFragment == null) {
            mColorTuneFragment = ColorTuneFragment.newInstance();
        } else {
            mColorTuneFragment.onShow();
        }
        showFragment(mColorTuneFragment);
    }

    // 滤镜模式
    private void showFilterListFragment() {
        if (mFilterListFragment == null) {
            mFilterListFragment = FilterFragment.newInstance();
        } else {
            mFilterListFragment.onShow();
        }
        showFragment(mFilterListFragment);
    }

    // 裁剪模式
    private void showCropFragment() {
        // Same create-or-reuse pattern; the crop fragment is kept so Back and Apply can reach it
        // through mCropFragment.
        if (mCropFragment == null) {
            mCropFragment = CropFragment.newInstance();
        } else {
            mCropFragment.onShow();
        }
        showFragment(mCropFragment);
    }

    /**
     * Starts the editor without expecting a result.
     */
    public static void start(Context context, String imgPath) {
        start(context, imgPath, null);
    }

    /**
     * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK, which Android needs to start
     * an activity from outside one; asking for a result with such a context throws
     * IllegalArgumentException.
     */
    public static void start(Context context, String imgPath, @Nullable Integer requestCode) {
        Intent starter = new Intent(context, PhotoEditActivity.class);
        starter.putExtra("path", imgPath);

        if (!(context instanceof Activity)) {
            starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (requestCode != null) {
            if (!(context instanceof Activity)) {
                throw new IllegalArgumentException("ImgEditActivity:start: the context param must be an instance of activity.");
            }
            ((Activity) context).startActivityForResult(starter, requestCode);
        } else {
            context.startActivity(starter);
        }
    }



    @Override
    public void onDestroy() {
        // The progress dialog is dismissed so its window does not stay attached after the activity
        // is destroyed.
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

}
