package flc.ast.fragment.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import java.util.Arrays;
import java.util.List;

import flc.ast.activity.PhotoEditActivity;

import stark.common.basic.base.BaseNoModelFragment;

/**
 * Base of the editor's tools. Each tool works on the editor's current picture, and leaves through
 * backToMain, which shows the tool grid again.
 */
public abstract class BaseEditFragment<DB extends ViewDataBinding> extends BaseNoModelFragment<DB> {

    /** The swatches of the paint and text tools. */
    protected static final List<Integer> COLORS = Arrays.asList(Color.WHITE, Color.BLACK, Color.RED,
            Color.parseColor("#FF9800"), Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA);

    protected PhotoEditActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        activity = (PhotoEditActivity) context;
    }

    @Override
    protected void initData() {
    }

    /** Runs when the tool opens, first time included: sets the editor's mode and its views. */
    public abstract void onShow();

    /** Leaves the tool without applying it. */
    public abstract void backToMain();

    /** A copy of the picture drawn through the colour matrix. */
    protected static Bitmap applyColorMatrix(Bitmap src, ColorMatrix matrix) {
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(out).drawBitmap(src, 0, 0, paint);
        return out;
    }
}
