/*
 * Decodes the pictures from the "path" list extra in a background callback, keeps the readable
 * ones in mBitmaps, and shows them as a grid collage. makePuzzle depends only on that list and a
 * colour, so the preview and the save both build the collage afresh: a colour tap redraws the
 * preview, and save hands PicPreviewActivity a lambda that rebuilds it. With fewer than two
 * readable pictures, the screen closes with a toast.
 */
package flc.ast.activity.other;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.PicPreviewActivity;
import flc.ast.adapter.BgColorAdapter;
import flc.ast.databinding.ActivityPicPuzzleBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

import util.BitmapLoader;

/**
 * Lays the chosen pictures out in a grid of square cells on a background colour and saves the
 * collage to MyWork.
 */
public class PicPuzzleActivity extends BaseAc<ActivityPicPuzzleBinding> {

    /** Pixels of one cell and of the gap around the cells in the saved collage. */
    private static final int CELL = 600, GAP = 20;

    private List<String> mPaths;
    /**
     * Filled once in accept and only read after that; showPuzzle and save both return early when
     * it holds too few pictures.
     */
    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private BgColorAdapter mBgColorAdapter;

    public static void start(Context context, List<String> paths) {
        Intent intent = IntentUtil.getIntent(context, PicPuzzleActivity.class);
        intent.putStringArrayListExtra("path", new ArrayList<>(paths));
        context.startActivity(intent);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_puzzle;
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mPaths = getIntent().getStringArrayListExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        mBgColorAdapter = new BgColorAdapter();
        // Starts at white, the first colour, so the first preview already has a background.
        mBgColorAdapter.selectedPosition = 0;
        mBgColorAdapter.setList(Arrays.asList(Color.WHITE, Color.BLACK, Color.parseColor("#FFC0CB"),
                Color.parseColor("#FFEB3B"), Color.parseColor("#8BC34A"), Color.parseColor("#03A9F4")));
        mBgColorAdapter.setOnItemClickListener(this);
        mDataBinding.rvBgColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvBgColor.setAdapter(mBgColorAdapter);
    }

    @Override
    public void initData() {
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<List<Bitmap>>() {
            @Override
            public void doBackground(ObservableEmitter<List<Bitmap>> emitter) {
                List<Bitmap> bitmaps = new ArrayList<>();
                for (String path : mPaths) {
                    // Each picture is loaded with bounds of twice a cell, 1200 by 1200. A null
                    // result is skipped, so unreadable paths drop out.
                    Bitmap bitmap = BitmapLoader.load(path, CELL * 2, CELL * 2);
                    if (bitmap != null) bitmaps.add(bitmap);
                }
                emitter.onNext(bitmaps);
            }

            @Override
            public void accept(List<Bitmap> bitmaps) {
                dismissDialog();
                mBitmaps.addAll(bitmaps);
                if (mBitmaps.size() < 2) {
                    // a puzzle needs two pictures that can be read
                    ToastUtils.showShort(R.string.least_choose_two_pic_tips);
                    finish();
                    return;
                }
                showPuzzle();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivSave) {
            save();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // The adapter's selected position doubles as the current background colour, and the
        // collage is redrawn from scratch for it.
        mBgColorAdapter.selectedPosition = position;
        mBgColorAdapter.notifyDataSetChanged();
        showPuzzle();
    }

    private void showPuzzle() {
        // Returns early if a colour is tapped before the pictures have loaded.
        if (mBitmaps.isEmpty()) return;
        mDataBinding.ivPuzzle.setImageBitmap(makePuzzle(mBitmaps, mBgColorAdapter.getItem(mBgColorAdapter.selectedPosition)));
    }

    /** Columns are the square root of the count rounded up; each picture fills its cell, centre-cropped. */
    private static Bitmap makePuzzle(List<Bitmap> bitmaps, int bgColor) {
        // Five pictures give cols = ceil(2.24) = 3 and rows = (5+2)/3 = 2, so the bitmap is
        // 3*620+20 by 2*620+20, that is 1880x1260. A last row with fewer pictures leaves
        // background showing.
        int cols = (int) Math.ceil(Math.sqrt(bitmaps.size()));
        int rows = (bitmaps.size() + cols - 1) / cols;
        Bitmap out = Bitmap.createBitmap(cols * (CELL + GAP) + GAP, rows * (CELL + GAP) + GAP, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(bgColor);
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap b = bitmaps.get(i);
            // Centre crop: an 800x600 picture gives side 600 and src (100,0,700,600), which is
            // then scaled into the 600-pixel cell.
            int side = Math.min(b.getWidth(), b.getHeight());
            Rect src = new Rect((b.getWidth() - side) / 2, (b.getHeight() - side) / 2,
                    (b.getWidth() + side) / 2, (b.getHeight() + side) / 2);
            // Cells fill row by row; with 3 columns, i=4 lands in column 1 of row 1, at left and
            // top 640.
            int left = GAP + (i % cols) * (CELL + GAP);
            int top = GAP + (i / cols) * (CELL + GAP);
            canvas.drawBitmap(b, src, new Rect(left, top, left + CELL, top + CELL), null);
        }
        return out;
    }

    private void save() {
        // Save does nothing until at least two pictures are loaded.
        if (mBitmaps.size() < 2) return;
        // The colour is read now, so the saved collage uses the one selected at the time of the
        // tap.
        int bgColor = mBgColorAdapter.getItem(mBgColorAdapter.selectedPosition);
        PicPreviewActivity.saveAndShow(this, () -> makePuzzle(mBitmaps, bgColor));
    }
}
