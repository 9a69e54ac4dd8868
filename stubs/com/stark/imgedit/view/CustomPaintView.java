// Stand-in for the stark image-edit module (com.stark.imgedit, not served): a drawing layer over
// the picture; strokes are painted into a transparent bitmap of the picture's size, in its pixels.
package com.stark.imgedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CustomPaintView extends View {
    private Bitmap mPaintBit;
    private Canvas mPaintCanvas;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public CustomPaintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setColor(Color.RED);
        mPaint.setStrokeWidth(10);
    }

    /** A new empty layer for a picture of w x h pixels. */
    public void reset(int w, int h) {
        mPaintBit = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        mPaintCanvas = new Canvas(mPaintBit);
        invalidate();
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    /** Stroke width in picture pixels. */
    public void setWidth(float width) {
        mPaint.setStrokeWidth(width);
    }

    /** Erasing clears the layer under the stroke instead of painting it. */
    public void setEraser(boolean eraser) {
        mPaint.setXfermode(eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    public Bitmap getPaintBit() {
        return mPaintBit;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mPaintBit != null) {
            canvas.drawBitmap(mPaintBit, BitmapFit.toView(this, mPaintBit.getWidth(), mPaintBit.getHeight()), null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPaintBit == null) return false;
        float[] p = BitmapFit.toBitmap(this, mPaintBit.getWidth(), mPaintBit.getHeight(), event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mPath.reset();
                mPath.moveTo(p[0], p[1]);
                // a dot where the finger only touches
                mPath.lineTo(p[0] + 0.1f, p[1]);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                mPath.lineTo(p[0], p[1]);
                break;
            default:
                return true;
        }
        mPaintCanvas.drawPath(mPath, mPaint);
        invalidate();
        return true;
    }
}
