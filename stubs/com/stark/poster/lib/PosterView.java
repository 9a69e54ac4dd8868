// Stand-in for the stark poster module (com.stark.poster, not served): lays pictures out on a
// 1080 x 1440 poster in one of four styles (stacked, side by side, grid, one large over the rest),
// each picture centre-cropped into its cell, and draws the poster fitted to the view.
package com.stark.poster.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PosterView extends View {
    public static final int WIDTH = 1080, HEIGHT = 1440, MARGIN = 24;
    public static final String[] STYLES = {"Stack", "Side by side", "Grid", "Feature"};

    private final List<Bitmap> mBitmaps = new ArrayList<>();
    private int mStyle;

    public PosterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(List<Bitmap> bitmaps) {
        mBitmaps.clear();
        mBitmaps.addAll(bitmaps);
        invalidate();
    }

    public void setStyle(int style) {
        mStyle = style;
        invalidate();
    }

    public int getStyle() {
        return mStyle;
    }

    /** The poster at full size. */
    public Bitmap createPosterBitmap() {
        Bitmap out = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        drawPoster(new Canvas(out));
        return out;
    }

    private void drawPoster(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        List<RectF> cells = cells(mStyle, mBitmaps.size());
        for (int i = 0; i < cells.size(); i++) {
            Bitmap b = mBitmaps.get(i);
            RectF cell = cells.get(i);
            float ratio = cell.width() / cell.height();
            int w = b.getWidth(), h = b.getHeight();
            int sw = w, sh = h;
            if ((float) w / h > ratio) sw = Math.round(h * ratio); else sh = Math.round(w / ratio);
            Rect src = new Rect((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
            canvas.drawBitmap(b, src, cell, null);
        }
    }

    private static List<RectF> cells(int style, int n) {
        List<RectF> cells = new ArrayList<>();
        if (n == 0) return cells;
        float innerW = WIDTH - MARGIN, innerH = HEIGHT - MARGIN;
        int cols, rows;
        switch (style) {
            case 1: cols = n; rows = 1; break;
            case 2: cols = (int) Math.ceil(Math.sqrt(n)); rows = (n + cols - 1) / cols; break;
            case 3:
                if (n > 1) {
                    float bigH = innerH * 2 / 3;
                    cells.add(new RectF(MARGIN, MARGIN, WIDTH - MARGIN, bigH));
                    float cw = innerW / (n - 1);
                    for (int i = 0; i < n - 1; i++) {
                        cells.add(new RectF(MARGIN + i * cw, bigH + MARGIN, MARGIN + (i + 1) * cw - MARGIN, HEIGHT - MARGIN));
                    }
                    return cells;
                }
                cols = 1; rows = 1;
                break;
            default: cols = 1; rows = n; break;
        }
        float cw = innerW / cols, ch = innerH / rows;
        for (int i = 0; i < n; i++) {
            float l = MARGIN + (i % cols) * cw, t = MARGIN + (i / cols) * ch;
            cells.add(new RectF(l, t, l + cw - MARGIN, t + ch - MARGIN));
        }
        return cells;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getWidth() == 0 || getHeight() == 0) return;
        float scale = Math.min((float) getWidth() / WIDTH, (float) getHeight() / HEIGHT);
        Matrix m = new Matrix();
        m.setScale(scale, scale);
        m.postTranslate((getWidth() - WIDTH * scale) / 2, (getHeight() - HEIGHT * scale) / 2);
        canvas.save();
        canvas.concat(m);
        drawPoster(canvas);
        canvas.restore();
    }
}
