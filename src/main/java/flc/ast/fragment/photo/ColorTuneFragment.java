/*
 * Adjust tool for PhotoEditActivity. Each bar change rebuilds a ColorMatrix from all three bars
 * and renders a fresh copy of the main picture into mTuneBit. That copy is shown in mImgView while
 * the main picture stays unchanged. applyColorTune hands the last copy to changeMainBitmap;
 * backToMain only restores the view.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.view.View;
import android.widget.SeekBar;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PhotoEditActivity;
import flc.ast.databinding.FragmentColorTuneBinding;

/**
 * Adjust tool: brightness, contrast and saturation, each from -100 to 100 (0 leaves it), previewed
 * as the bars move; the radio buttons pick which bar shows.
 */
public class ColorTuneFragment extends BaseEditFragment<FragmentColorTuneBinding> {

    /**
     * Holds the latest preview. It is null after onShow until a bar moves.
     */
    private Bitmap mTuneBit;

    public static ColorTuneFragment newInstance() {
        return new ColorTuneFragment();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_color_tune;
    }

    @Override
    protected void initView() {
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires on every progress change, including changes made in code, and re-renders
                // the whole picture each time.
                preview();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        mDataBinding.sbBrightness.setOnSeekBarChangeListener(listener);
        mDataBinding.sbContrast.setOnSeekBarChangeListener(listener);
        mDataBinding.sbSaturation.setOnSeekBarChangeListener(listener);
        // Only the checked option's bar is visible. Hidden bars keep their values and still count
        // in preview.
        mDataBinding.rgContainer.setOnCheckedChangeListener((group, checkedId) -> {
            mDataBinding.sbBrightness.setVisibility(checkedId == R.id.rb_brightness ? View.VISIBLE : View.GONE);
            mDataBinding.sbContrast.setVisibility(checkedId == R.id.rb_contrast ? View.VISIBLE : View.GONE);
            mDataBinding.sbSaturation.setVisibility(checkedId == R.id.rb_saturation ? View.VISIBLE : View.GONE);
        });
        onShow();
    }

    private void preview() {
        // The range -100 to 100 maps to a shift of -128 to 128 on each colour channel.
        float brightness = mDataBinding.sbBrightness.getCenterValue() * 1.28f;
        // A bar value of 0 gives a factor of 1. The value 50 gives 1.5, and -100 gives 0, which
        // flattens the picture to one level.
        float contrast = (mDataBinding.sbContrast.getCenterValue() + 100) / 100f;
        float saturation = (mDataBinding.sbSaturation.getCenterValue() + 100) / 100f;
        ColorMatrix matrix = new ColorMatrix();
        // Saturation is applied first. The contrast and brightness matrix is post-concatenated, so
        // it acts on the already saturated colours.
        matrix.setSaturation(saturation);
        // contrast scales around the middle grey 128
        float shift = 128 * (1 - contrast) + brightness;
        matrix.postConcat(new ColorMatrix(new float[]{contrast, 0, 0, 0, shift, 0, contrast, 0, 0, shift,
                0, 0, contrast, 0, shift, 0, 0, 0, 1, 0}));
        // Each preview starts from the main picture, not the previous preview, so adjustments
        // never stack.
        mTuneBit = applyColorMatrix(activity.getMainBit(), matrix);
        activity.mImgView.setImageBitmap(mTuneBit);
    }

    @Override
    public void onShow() {
        activity.mode = PhotoEditActivity.MODE_COLOR_TUNE;
        // the bars start at 0 in each new view of the tool
        mTuneBit = null;
    }

    @Override
    public void backToMain() {
        activity.mode = PhotoEditActivity.MODE_NONE;
        // Previews only changed the view's bitmap, so showing the main picture again discards
        // them.
        activity.mImgView.setImageBitmap(activity.getMainBit());
        activity.showFunc();
    }

    public void applyColorTune() {
        // Keeps the bitmap from the most recent preview.
        activity.changeMainBitmap(mTuneBit, true);
        backToMain();
    }
}
