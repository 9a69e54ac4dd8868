// Stand-in for ZXingLite's ViewfinderView (not served): the square scan frame drawn over the camera
// preview, with a caption below it.
package com.king.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mLabelText;

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(4);
        mPaint.setTextSize(36);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabelText(String labelText) {
        mLabelText = labelText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a white square outline at 60% of the shorter side and the caption are drawn here,
        // and no styled attributes are read from the layout; ZXingLite's view also dims the area
        // outside the frame and draws corner marks and a scan line.
        float size = Math.min(getWidth(), getHeight()) * 0.6f;
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(left, top, left + size, top + size, mPaint);
        if (mLabelText != null && !mLabelText.isEmpty()) {
            mPaint.setStyle(Paint.Style.FILL);
            canvas.drawText(mLabelText, getWidth() / 2f, top + size + 60, mPaint);
        }
    }
}
