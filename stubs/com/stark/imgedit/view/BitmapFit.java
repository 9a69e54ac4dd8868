// Stand-in for the stark image-edit module (com.stark.imgedit, not served): maps a picture of
// w x h pixels fitted and centred in a view, as the picture view shows it.
package com.stark.imgedit.view;

import android.graphics.Matrix;
import android.view.View;

class BitmapFit {
    static Matrix toView(View view, int w, int h) {
        Matrix m = new Matrix();
        if (w <= 0 || h <= 0 || view.getWidth() == 0 || view.getHeight() == 0) return m;
        float scale = Math.min((float) view.getWidth() / w, (float) view.getHeight() / h);
        m.setScale(scale, scale);
        m.postTranslate((view.getWidth() - w * scale) / 2f, (view.getHeight() - h * scale) / 2f);
        return m;
    }

    /** A view point in picture pixels. */
    static float[] toBitmap(View view, int w, int h, float x, float y) {
        Matrix inverse = new Matrix();
        toView(view, w, h).invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return p;
    }
}
