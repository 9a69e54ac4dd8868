// Stand-in for the stark image-edit module (com.stark.imgedit, not served): shows the picture with
// a crop frame kept in picture pixels; a drag moves the frame, a drag from a corner resizes it,
// and the framed part is cut out of the picture.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {
    private Bitmap mBitmap;
    private final RectF mCropRect = new RectF();
    private float mRatio;
    private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mShadePaint = new Paint();
    private float mLastX, mLastY;
    private boolean mResizing;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
        mFramePaint.setColor(Color.WHITE);
        mShadePaint.setColor(0x99000000);
    }

    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        setRatioCropRect(mRatio);
    }

    /** The largest centred frame of this width/height ratio; 0 or less frames the whole picture. */
    public void setRatioCropRect(float ratio) {
        mRatio = ratio;
        if (mBitmap == null) return;
        float w = mBitmap.getWidth(), h = mBitmap.getHeight();
        float cw = w, ch = h;
        if (ratio > 0) {
            if (w / h > ratio) cw = h * ratio; else ch = w / ratio;
        }
        mCropRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
        invalidate();
    }

    /** The frame in picture pixels. */
    public RectF getCropRect() {
        return new RectF(mCropRect);
    }

    /** The framed part of the picture as a new bitmap. */
    public Bitmap getCroppedBitmap() {
        Rect r = new Rect();
        mCropRect.round(r);
        r.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        return Bitmap.createBitmap(mBitmap, r.left, r.top, Math.max(1, r.width()), Math.max(1, r.height()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null) return;
        Matrix m = BitmapFit.toView(this, mBitmap.getWidth(), mBitmap.getHeight());
        canvas.drawBitmap(mBitmap, m, null);
        RectF frame = new RectF();
        m.mapRect(frame, mCropRect);
        RectF image = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        m.mapRect(image);
        canvas.save();
        canvas.clipOutRect(frame);
        canvas.drawRect(image, mShadePaint);
        canvas.restore();
        canvas.drawRect(frame, mFramePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null) return false;
        float[] p = BitmapFit.toBitmap(this, mBitmap.getWidth(), mBitmap.getHeight(), event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float corner = Math.min(mBitmap.getWidth(), mBitmap.getHeight()) / 10f;
                mResizing = Math.abs(p[0] - mCropRect.right) < corner && Math.abs(p[1] - mCropRect.bottom) < corner;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = p[0] - mLastX, dy = p[1] - mLastY;
                if (mResizing) {
                    float right = Math.min(mBitmap.getWidth(), Math.max(mCropRect.left + 10, mCropRect.right + dx));
                    float bottom = mRatio > 0 ? mCropRect.top + (right - mCropRect.left) / mRatio
                            : Math.min(mBitmap.getHeight(), Math.max(mCropRect.top + 10, mCropRect.bottom + dy));
                    if (bottom <= mBitmap.getHeight()) mCropRect.set(mCropRect.left, mCropRect.top, right, bottom);
                } else {
                    dx = Math.max(-mCropRect.left, Math.min(mBitmap.getWidth() - mCropRect.right, dx));
                    dy = Math.max(-mCropRect.top, Math.min(mBitmap.getHeight() - mCropRect.bottom, dy));
                    mCropRect.offset(dx, dy);
                }
                invalidate();
                break;
        }
        mLastX = p[0];
        mLastY = p[1];
        return true;
    }
}
