/*
 * Lets the user apply one pixel effect to a picture and save the result. The picture at the path
 * given to start is loaded into mBitmap by RxUtil and shown. Picking a row in the horizontal
 * effect list redraws the preview from that unfiltered bitmap. Save hands PicPreviewActivity a
 * supplier that recomputes the selected effect. The adapter's selectedPosition is the shared
 * state: it is both the picked row and the effect id passed to applyEffect.
 */
package flc.ast.activity.other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import cylxx.bbxh.kiet.R;

import flc.ast.BaseAc;
import flc.ast.activity.PicPreviewActivity;
import flc.ast.adapter.EffectAdapter;
import flc.ast.bean.FuncBean;
import flc.ast.databinding.ActivityPicSpecialEffectsBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import launcher.ActivityLauncher;

import stark.common.basic.utils.FastClickUtil;
import stark.common.basic.utils.RxUtil;

import util.BitmapLoader;

/**
 * Applies one special effect (black and white, negative, mosaic, relief or sketch) to a picture
 * and saves the result to MyWork.
 */
public class PicSpecialEffectsActivity extends BaseAc<ActivityPicSpecialEffectsBinding> {

    /**
     * These ids are also list positions: applyEffect switches on the adapter position, so
     * reordering the rows in initView changes which filter each row applies.
     */
    private static final int NONE = 0, GRAY = 1, NEGATIVE = 2, MOSAIC = 3, RELIEF = 4, SKETCH = 5;

    private String mImgPath;
    private Bitmap mBitmap;
    private EffectAdapter mEffectAdapter;

    public static void start(Context context, String path) {
        // The path travels as the "path" extra, which initView reads back.
        ActivityLauncher.start(context, PicSpecialEffectsActivity.class, "path", path);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_pic_special_effects;
    }

    @Override
    public void initView() {
        getStatusBarDark(true);
        mImgPath = getIntent().getStringExtra("path");
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.ivSave.setOnClickListener(this);

        // The list order is the order of the effect ids above.
        List<FuncBean> effects = new ArrayList<>();
        effects.add(new FuncBean(R.drawable.pics_effect_none, getString(R.string.pics_effect_none), false));
        effects.add(new FuncBean(R.drawable.pics_effect_gray, getString(R.string.pics_effect_gray), false));
        effects.add(new FuncBean(R.drawable.pics_effect_negative, getString(R.string.pics_effect_negative), false));
        effects.add(new FuncBean(R.drawable.pics_effect_mosaic, getString(R.string.pics_effect_mosaic), false));
        effects.add(new FuncBean(R.drawable.pics_effect_relief, getString(R.string.pics_effect_relief), false));
        effects.add(new FuncBean(R.drawable.pics_effect_sketch, getString(R.string.pics_effect_sketch), false));
        // No FuncBean starts selected; the pick is kept in the adapter's selectedPosition, which
        // is set on item click.
        mEffectAdapter = new EffectAdapter();
        mEffectAdapter.setList(effects);
        mEffectAdapter.setOnItemClickListener(this);
        mDataBinding.rvEffect.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvEffect.setAdapter(mEffectAdapter);
    }

    @Override
    public void initData() {
        // The dialog stays up until accept receives the bitmap; until then mBitmap is null, so
        // effect picks only move the selection and save does nothing.
        showDialog(getString(R.string.loading_text));
        RxUtil.create(new RxUtil.Callback<Bitmap>() {
            @Override
            public void doBackground(ObservableEmitter<Bitmap> emitter) {
                // The file is loaded in doBackground with 2048 by 2048 passed to the loader;
                // accept then receives the bitmap.
                emitter.onNext(BitmapLoader.load(mImgPath, 2048, 2048));
            }

            @Override
            public void accept(Bitmap bitmap) {
                dismissDialog();
                mBitmap = bitmap;
                mDataBinding.ivPic.setImageBitmap(bitmap);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that come too close together are dropped before any handling, the back label
        // included.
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
        // The effect is always computed from mBitmap, the loaded picture, so switching effects
        // replaces the previous one instead of layering on it.
        mEffectAdapter.selectedPosition = position;
        mEffectAdapter.notifyDataSetChanged();
        if (mBitmap != null) {
            mDataBinding.ivPic.setImageBitmap(applyEffect(mBitmap, position));
        }
    }

    /** A copy of the picture with the effect; NONE gives the picture itself. */
    private static Bitmap applyEffect(Bitmap src, int effect) {
        // NONE returns the same object as src, so the preview and the save both use the loaded
        // bitmap unchanged.
        if (effect == NONE) return src;
        int w = src.getWidth(), h = src.getHeight();
        // Pixels are read as packed ARGB ints, row by row, at index y * w + x; a 2048 by 2048
        // picture needs two arrays of 4,194,304 ints each.
        int[] in = new int[w * h];
        src.getPixels(in, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // mosaic tiles are a fortieth of the longer side
        int tile = Math.max(2, Math.max(w, h) / 40);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int c = in[y * w + x];
                int a = Color.alpha(c);
                switch (effect) {
                    case GRAY: {
                        int g = gray(c);
                        out[y * w + x] = Color.argb(a, g, g, g);
                        break;
                    }
                    case NEGATIVE:
                        out[y * w + x] = Color.argb(a, 255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
                        break;
                    case MOSAIC: {
                        // Each pixel copies the pixel at its tile's centre: with tile 25, x = 30
                        // is in the tile starting at 25 and takes x = 25 + 12 = 37; the min keeps
                        // a partial tile at the right or bottom edge inside the picture.
                        int cx = Math.min(w - 1, x / tile * tile + tile / 2);
                        int cy = Math.min(h - 1, y / tile * tile + tile / 2);
                        out[y * w + x] = in[cy * w + cx];
                        break;
                    }
                    case RELIEF: {
                        // the difference to the upper left neighbour, on a middle grey
                        int p = in[Math.max(0, y - 1) * w + Math.max(0, x - 1)];
                        // Example: grey 150 against a neighbour of 100 gives 178, and equal greys
                        // give 128; clamp keeps the result within 0..255.
                        int g = clamp(gray(c) - gray(p) + 128);
                        out[y * w + x] = Color.argb(a, g, g, g);
                        break;
                    }
                    case SKETCH: {
                        // dark lines where the grey changes towards the lower right neighbour
                        int p = in[Math.min(h - 1, y + 1) * w + Math.min(w - 1, x + 1)];
                        // The step is magnified four times: a difference of 10 gives 215, 63 gives
                        // 3, and 64 or more clamps to black.
                        int g = clamp(255 - Math.abs(gray(c) - gray(p)) * 4);
                        out[y * w + x] = Color.argb(a, g, g, g);
                        break;
                    }
                }
            }
        }
        // Every branch keeps each pixel's alpha, so transparent areas stay transparent.
        return Bitmap.createBitmap(out, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int gray(int c) {
        // The weights sum to 1, so the truncated result stays within 0..255.
        return (int) (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f);
    }

    private static int clamp(int v) {
        return Math.max(0, Math.min(255, v));
    }

    private void save() {
        // Before the picture has loaded, save does nothing.
        if (mBitmap == null) return;
        // The effect is copied into a local, so the supplier uses the effect picked at the moment
        // of the tap even if the selection changes before it runs.
        int effect = mEffectAdapter.selectedPosition;
        PicPreviewActivity.saveAndShow(this, () -> applyEffect(mBitmap, effect));
    }
}
