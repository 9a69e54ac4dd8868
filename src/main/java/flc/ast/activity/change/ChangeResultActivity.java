/*
 * Shows the result of a conversion and lets the user save it into a "ChangeRecord" folder under
 * the storage root. The boolean "type" extra picks the mode. When true, the image paths in "data"
 * appear in a horizontal paging list with a page counter. When false, the PDF at "path" appears in
 * a PDF pager. Saving copies the images into a folder named by the "title" extra, or copies the
 * PDF to a file named by that extra plus the source extension, then closes this screen and the
 * screen that started the conversion. In PDF mode, onDestroy frees the adapter's cached page
 * bitmaps and its renderer.
 */
package flc.ast.activity.change;

import app.util.ListProgressUtil;

import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfRenderer;
import android.view.View;

import androidx.recyclerview.widget.OrientationHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.dingmouren.layoutmanagergroup.viewpager.ViewPagerLayoutManager;

import cylxx.bbxh.kiet.R;

import es.voghdev.pdfviewpager.library.adapter.PDFPagerAdapter;

import flc.ast.BaseAc;
import flc.ast.activity.ChooseAlbumActivity;
import flc.ast.adapter.PhotoAdapter;
import flc.ast.databinding.ActivityChangeResultBinding;

import java.util.ArrayList;
import java.util.List;

import pager.OnPageListener;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;

import util.FilePathUtil;
import util.StorageUtil2;

import bitmap.BitmapCacheImpl;

public class ChangeResultActivity extends BaseAc<ActivityChangeResultBinding> {

    /**
     * Image paths from the "data" extra; only set in image mode, where both the page counter and
     * save2Folder read it.
     */
    public List<String> mPhotoList;
    private PhotoAdapter mPhotoAdapter;
    private ViewPagerLayoutManager mLayoutManager;
    /**
     * Value of the "title" extra; used as the folder name in image mode and as the file base name
     * in PDF mode.
     */
    private String mRandomName;
    /**
     * Selects the layout in initView, the save path in setFolderNameToSave and whether onDestroy
     * releases PDF resources.
     */
    private boolean mPdf2ImgType;
    private String mPdfPath;

    @Override
    public void onClick(View v) {
        // Taps that repeat within FastClickUtil's interval are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (v.getId() == R.id.ivBack) {
            onBackPressed();
        } else {
            // Any other id, ivSave included, is passed to the base class handler.
            super.onClick(v);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_change_result;
    }

    @Override
    public void initView() {
        getStatusBarDark(false);

        mRandomName = getIntent().getStringExtra("title");
        mPdf2ImgType = getIntent().getBooleanExtra("type", false);
        mPdfPath = getIntent().getStringExtra("path");
        if (mPdf2ImgType) {
            mDataBinding.pdfViewPager.setVisibility(View.GONE);
            mDataBinding.photoLayout.setVisibility(View.VISIBLE);
            mPhotoList = getIntent().getStringArrayListExtra("data");
            // A missing or empty list closes the screen at once; the return skips the adapter and
            // listener setup, which would read the list.
            if (ListProgressUtil.isNullOrEmpty(mPhotoList)) {
                onBackPressed();
                return;
            }
            // The counter is 1-based, so three images start at "1/3".
            mDataBinding.tvPage.setText("1/" + mPhotoList.size());

            mLayoutManager = new ViewPagerLayoutManager(this, OrientationHelper.HORIZONTAL);
            mDataBinding.rvPhoto.setLayoutManager(mLayoutManager);
            mPhotoAdapter = new PhotoAdapter();
            mDataBinding.rvPhoto.setAdapter(mPhotoAdapter);
            mPhotoAdapter.setList(mPhotoList);
            mLayoutManager.setOnViewPagerListener(new OnPageListener() {
                @Override
                public void onPageSelected(int position, boolean isLast) {
                    // position is 0-based: the third of three pages (position 2) shows "3/3".
                    mDataBinding.tvPage.setText((position + 1) + "/" + mPhotoList.size());
                }
            });
        } else {
            // The adapter must stay a PDFPagerAdapter, because onDestroy casts the pager's adapter
            // back to that type.
            PDFPagerAdapter pdfPagerAdapter = new PDFPagerAdapter(mContext, mPdfPath);
            mDataBinding.pdfViewPager.setVisibility(View.VISIBLE);
            mDataBinding.pdfViewPager.setAdapter(pdfPagerAdapter);
            mDataBinding.photoLayout.setVisibility(View.GONE);
        }

        mDataBinding.ivBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.ivSave) {
            setFolderNameToSave();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only PDF mode put an adapter on pdfViewPager, so image mode has nothing to release here.
        if (!mPdf2ImgType) {
            // release the rendered page bitmaps and the PDF renderer
            PDFPagerAdapter adapter = (PDFPagerAdapter) mDataBinding.pdfViewPager.getAdapter();
            BitmapCacheImpl cache = adapter.bitmapContainer;
            if (cache != null) {
                // Walks slots 0 to cache.size - 1, skips empty ones, and nulls each recycled
                // bitmap so no recycled bitmap stays in the cache.
                for (int i = 0; i < cache.size; i++) {
                    if (cache.bitmaps[i] != null) {
                        cache.bitmaps[i].recycle();
                        cache.bitmaps[i] = null;
                    }
                }
            }
            PdfRenderer renderer = adapter.renderer;
            if (renderer != null) {
                renderer.close();
            }
        }
    }

    private void setFolderNameToSave() {
        if (mPdf2ImgType) {
            save2Folder(mRandomName);
        } else {
            savePdf2Record(mRandomName);
        }
    }

    private void save2Folder(String folderName) {
        // For title "abc" the folder is root + "/ChangeRecord/abc"; each image keeps its own file
        // name, so two sources with the same name target one file.
        String path = StorageUtil2.getRootPath() + "/ChangeRecord/" + folderName;

        for (String photo : mPhotoList) {
            FilePathUtil.copy(photo, path + "/" + FilePathUtil.getFileName(photo));
        }

        ToastUtils.showShort(R.string.save_success);
        onBackPressed();
        // Also finishes Pdf2ImgActivity, so both this screen and the converter screen close.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(Pdf2ImgActivity.class);
    }

    private void savePdf2Record(String inputName) {
        // For title "abc" and source "x.pdf", the copy goes to root + "/ChangeRecord/abc.pdf".
        String path = StorageUtil2.getRootPath() + "/ChangeRecord/" + inputName + "." + FilePathUtil.getFileExtension(mPdfPath);
        FilePathUtil.copy(mPdfPath, path);
        ToastUtils.showShort(R.string.save_success);
        onBackPressed();
        // Also finishes ChooseAlbumActivity, closing the picker screen along with this one.
        com.blankj.utilcode.util.ActivityUtils.finishActivity(ChooseAlbumActivity.class);
    }

    /**
     * The extra keys here must match the ones initView reads.
     */
    public static void start(Context context, boolean pdf2Img, String randomName, String path, ArrayList<String> result) {
        Intent intent = IntentUtil.getIntent(context, ChangeResultActivity.class);
        intent.putExtra("type", pdf2Img);
        intent.putExtra("title", randomName);
        intent.putExtra("path", path);
        intent.putExtra("data", result);
        context.startActivity(intent);
    }
}
