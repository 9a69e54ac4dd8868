// Stand-in for the stark image-edit module (com.stark.imgedit, not served): a line of text over the
// picture, placed in the picture's pixels (a drag moves it) and drawn into the picture on demand.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class TextStickerView extends View {
    private String mText;
    private int mImgWidth, mImgHeight;
    private float mCenterX, mCenterY;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mLastX, mLastY;

    public TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** The picture's size; the text goes back to its centre, a tenth of its width high. */
    public void setImageSize(int w, int h) {
        mImgWidth = w;
        mImgHeight = h;
        mCenterX = w / 2f;
        mCenterY = h / 2f;
        mPaint.setTextSize(Math.max(12, w / 10f));
        invalidate();
    }

    public void setText(String text) {
        mText = text;
        invalidate();
    }

    public String getText() {
        return mText;
    }

    public void setTextColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /** A copy of the picture with the text drawn where it is placed; the picture when there is none. */
    public Bitmap drawTextOn(Bitmap src) {
        if (TextUtils.isEmpty(mText)) return src;
        Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(out);
        canvas.scale((float) src.getWidth() / mImgWidth, (float) src.getHeight() / mImgHeight);
        drawText(canvas);
        return out;
    }

    private void drawText(Canvas canvas) {
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        canvas.drawText(mText, mCenterX, mCenterY - (fm.ascent + fm.descent) / 2, mPaint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (TextUtils.isEmpty(mText) || mImgWidth == 0) return;
        canvas.save();
        canvas.concat(BitmapFit.toView(this, mImgWidth, mImgHeight));
        drawText(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mImgWidth == 0) return false;
        float[] p = BitmapFit.toBitmap(this, mImgWidth, mImgHeight, event.getX(), event.getY());
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            mCenterX += p[0] - mLastX;
            mCenterY += p[1] - mLastY;
            invalidate();
        }
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }
}
