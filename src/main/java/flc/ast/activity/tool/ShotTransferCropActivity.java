/*
 * Reads and translates the text in a photo handed in through sBitmap. Dragging on the image sizes
 * the crop frame vCrop between the touch-down point and the finger. Confirm maps that frame back
 * to bitmap pixels through the inverse image matrix and runs OCR on the region. Recognised text is
 * then translated from an auto-detected language into LanguageManager's selected language. A
 * single loading dialog spans both calls and is dismissed by whichever step ends the chain.
 */
package flc.ast.activity.tool;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;

import apicallback.ApiCallbackHolder;
import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityShotTransferCropBinding;
import language.LanguageManager;
import ocr.OcrHolder;
import stark.common.apis.ApiManager;
import stark.common.other.LanCode;

/**
 * Photo translation: drag a frame over the text of the shot, then its text is read and translated
 * into the selected target language. Without a frame the whole shot is read.
 */
public class ShotTransferCropActivity extends BaseAc<ActivityShotTransferCropBinding> {

    // Set by the caller before this screen starts.
    public static Bitmap sBitmap;

    /**
     * Where the current drag began, in ivImg's own coordinates.
     */
    private float mDownX;
    private float mDownY;

    @Override
    protected int onCreate() {
        return R.layout.activity_shot_transfer_crop;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.tvConfirm.setOnClickListener(this);
        mDataBinding.ivImg.setOnTouchListener(this::onCropTouch);
    }

    @Override
    protected void initData() {
        mDataBinding.ivImg.setImageBitmap(sBitmap);
    }

    // ivImg fills flCrop from its origin, so touch points are also the frame's margins.
    private boolean onCropTouch(View v, MotionEvent event) {
        // Down only records the anchor; every later event, up included, resizes the frame between
        // the anchor and the current point. The min and abs let the drag go in any direction: down
        // at (300, 200) and finger at (100, 250) give left 100, top 200, width 200, height 50.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDataBinding.vCrop.getLayoutParams();
            lp.leftMargin = (int) Math.min(mDownX, event.getX());
            lp.topMargin = (int) Math.min(mDownY, event.getY());
            lp.width = (int) Math.abs(event.getX() - mDownX);
            lp.height = (int) Math.abs(event.getY() - mDownY);
            mDataBinding.vCrop.setLayoutParams(lp);
            mDataBinding.vCrop.setVisibility(View.VISIBLE);
        }
        // Consuming every event keeps ivImg receiving the moves that follow a down.
        return true;
    }

    /** The part of the shot under the frame, or the whole shot when the frame covers none of it. */
    private Bitmap getCropBitmap() {
        // Before any drag the frame is hidden and the whole shot is read.
        if (mDataBinding.vCrop.getVisibility() != View.VISIBLE) {
            return sBitmap;
        }
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mDataBinding.vCrop.getLayoutParams();
        RectF rect = new RectF(lp.leftMargin, lp.topMargin, lp.leftMargin + lp.width, lp.topMargin + lp.height);
        Matrix toBitmap = new Matrix();
        // The image matrix maps bitmap pixels to view coordinates; its inverse undoes whatever
        // scaling and offset ivImg applies, so the frame lands on the matching bitmap pixels.
        mDataBinding.ivImg.getImageMatrix().invert(toBitmap);
        toBitmap.mapRect(rect);
        Rect crop = new Rect();
        rect.round(crop);
        // intersect clips the frame to the bitmap and returns false when the two do not overlap. A
        // tap without a drag leaves a zero-size frame, which is empty. Both cases fall back to the
        // whole shot.
        if (!crop.intersect(0, 0, sBitmap.getWidth(), sBitmap.getHeight()) || crop.isEmpty()) {
            return sBitmap;
        }
        return Bitmap.createBitmap(sBitmap, crop.left, crop.top, crop.width(), crop.height());
    }

    @Override
    protected void onClickCallback(View v) {
        int id = v.getId();
        if (id == R.id.tvBack) {
            finish();
        } else if (id == R.id.tvConfirm) {
            recognize();
        }
    }

    private void recognize() {
        showDialog(getString(R.string.recognize_ing));
        OcrHolder.ocrApi.recognize(this, getCropBitmap(), new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                // A null or empty string counts as no text found, the same as a failed call.
                String text = (String) result;
                if (success && text != null && !text.isEmpty()) {
                    mDataBinding.llResult.setVisibility(View.VISIBLE);
                    mDataBinding.tvResult.setText(text);
                    // The old translation is cleared so it never sits beside new OCR text while
                    // the translation runs.
                    mDataBinding.tvTrans.setText("");
                    // The dialog stays open here; translate's callback dismisses it.
                    translate(text);
                } else {
                    dismissDialog();
                    ToastUtils.showShort(R.string.no_find_data);
                }
            }
        });
    }

    private void translate(String text) {
        ApiManager.translateApi().translate(this, text, LanCode.AUTO, LanguageManager.getSelectedLanguage(), new ApiCallbackHolder() {
            @Override
            public void onResult(boolean success, String msg, @Nullable Object result) {
                dismissDialog();
                if (success && result != null) {
                    mDataBinding.tvTrans.setText((String) result);
                } else {
                    ToastUtils.showShort(R.string.translate_fail);
                }
            }
        });
    }
}
