/*
 * Loads the picture named by the "path" extra, redraws a preview whenever the text or the colour
 * changes, and on save hands a marked copy to PicPreviewActivity. The bitmap is loaded once in
 * initData and kept in mBitmap; showPreview and save both return early until it is set. Each
 * redraw goes through drawMark, which copies mBitmap, so the kept picture never carries text and
 * marks do not pile up between edits. The text comes from etText, trimmed, and the colour from the
 * adapter's selectedPosition, which item clicks update before redrawing.
 */
package flc.ast.activity.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.PicPreviewActivity;
import flc.ast.adapter.ColorAdapter1;
import flc.ast.databinding.ActivityWaterMarkBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.Arrays;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.BitmapLoader;

/**
 * Puts a typed text watermark, in the chosen colour, in the bottom right corner of a picture and
 * saves the result to MyWork.
 */
public class WaterMarkActivity extends BaseAc<ActivityWaterMarkBinding> {

    /**
     * Path read from the launching intent's "path" extra in initView and passed to the background
     * load.
     */
    private String mImgPath;
    /**
     * Unmarked picture, set once the background load ends; while it is null, showPreview and save
     * return at once.
     */
    private Bitmap mBitmap;
    /**
     * Holds the six colours on offer; its selectedPosition picks the one used for both the preview
     * and the save.
     */
    private ColorAdapter1 mColorAdapter;

    /**
     * Puts the path under the "path" key that initView reads back.
     */
    public static void start(Context context, String path) {
        ActivityLauncher.start(context, WaterMarkActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_water_mark;
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mImgPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        mColorAdapter = new ColorAdapter1();
        // The colours are boxed into Integers here and unboxed when getItem feeds drawMark's int
        // parameter.
        mColorAdapter.setList(Arrays.asList(Color.WHITE, Color.BLACK, Color.RED, Color.YELLOW, Color.GREEN, Color.BLUE));
        mColorAdapter.setOnItemClickListener(this);
        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvColor.setAdapter(mColorAdapter);
        // Each edit redraws the preview. Edits made before the picture has loaded are not lost:
        // the load callback draws the first preview with whatever text is typed by then.
        mDataBinding.etText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showPreview();
            }
        });
    }

    @Override
    public void initData() {
        showDialog(getString(R.string.loading_text));
        // The load runs in doBackground with 2048 by 2048 passed as bounds; accept hides the
        // loading dialog, keeps the bitmap and draws the first preview.
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                emitter.onNext(BitmapLoader.load(mImgPath, 2048, 2048));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mBitmap = bitmap;
                showPreview();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after the previous one are dropped.
        if (FastClickUtil.isFastClick()) return;
        if (v.getId() == R.id.tvBack) {
            onBackPressed();
        } else {
            // Other views, the save button among them, go to the base class; save itself is
            // started from onClickCallback.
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
        // Stores the chosen colour and refreshes every row so the marker moves, then redraws the
        // preview with the new colour.
        mColorAdapter.selectedPosition = position;
        mColorAdapter.notifyDataSetChanged();
        showPreview();
    }

    private String getMarkText() {
        // The text is trimmed, so text of only spaces counts as empty: drawMark then draws nothing
        // and save refuses it.
        return mDataBinding.etText.getText() == null ? "" : mDataBinding.etText.getText().toString().trim();
    }

    private void showPreview() {
        if (mBitmap == null) return;
        mDataBinding.ivPic.setImageBitmap(drawMark(mBitmap, getMarkText(), mColorAdapter.getItem(mColorAdapter.selectedPosition)));
    }

    /** A copy of the picture with the text a twelfth of its width high, inset from the bottom right. */
    private static Bitmap drawMark(Bitmap src, String text, int color) {
        // The copy is mutable ARGB_8888, so the Canvas can draw on it while src stays unmarked for
        // the next redraw.
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        if (TextUtils.isEmpty(text)) return out;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // The text height is a twelfth of the width with a floor of 12 px. A 1200 px wide picture
        // gets 100 px text; a 100 px wide one gets 12 px rather than about 8.
        paint.setTextSize(Math.max(12, src.getWidth() / 12f));
        paint.setTextAlign(Paint.Align.RIGHT);
        // With right alignment, x is the text's right edge. For 100 px text the margin is 50, so
        // on a 1200 by 900 picture the text ends at x 1150 and its baseline sits at 850 minus the
        // descent, which keeps descenders inside the margin.
        float margin = paint.getTextSize() / 2;
        new Canvas(out).drawText(text, src.getWidth() - margin, src.getHeight() - margin - paint.descent(), paint);
        return out;
    }

    private void save() {
        String text = getMarkText();
        // There is nothing to save before the load has finished.
        if (mBitmap == null) return;
        if (text.isEmpty()) {
            ToastUtils.showShort(R.string.pics_watermark_empty_tips);
            return;
        }
        // The text and colour are fixed here, so the supplier draws the mark as it was when save
        // was tapped, even if it runs later.
        int color = mColorAdapter.getItem(mColorAdapter.selectedPosition);
        PicPreviewActivity.saveAndShow(this, () -> drawMark(mBitmap, text, color));
    }
}
