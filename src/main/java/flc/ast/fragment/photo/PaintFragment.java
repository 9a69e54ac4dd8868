/*
 * Brush tool for PhotoEditActivity that drives the activity's mPaintView. The colour list, the
 * width bar and the eraser toggle configure the view. onShow resets the view to the current
 * picture's size and shows it. applyPaintImage copies the main picture, draws the paint layer from
 * getPaintBit onto it and makes the result the new main picture before backToMain hides the view.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.SeekBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PhotoEditActivity;
import flc.ast.adapter.ColorAdapter1;
import flc.ast.databinding.FragmentPaintBinding;

/**
 * Brush tool: strokes drawn over the picture in the chosen colour and width, or erased; apply
 * paints them into the picture.
 */
public class PaintFragment extends BaseEditFragment<FragmentPaintBinding> {

    private ColorAdapter1 mColorAdapter;

    public static PaintFragment newInstance() {
        return new PaintFragment();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_paint;
    }

    @Override
    protected void initView() {
        mColorAdapter = new ColorAdapter1();
        // Index 2 of COLORS is red, so red is highlighted first. It must be set before the list is
        // filled.
        mColorAdapter.selectedPosition = 2;
        mColorAdapter.setList(COLORS);
        mColorAdapter.setOnItemClickListener((adapter, view, position) -> {
            mColorAdapter.selectedPosition = position;
            mColorAdapter.notifyDataSetChanged();
            // Picking a colour turns the eraser off in both the button and the view, so the two
            // stay in step.
            mDataBinding.tvEraser.setSelected(false);
            activity.mPaintView.setEraser(false);
            activity.mPaintView.setColor(mColorAdapter.getItem(position));
        });
        mDataBinding.rvColor.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvColor.setAdapter(mColorAdapter);
        mDataBinding.sbWidth.setMax(50);
        // This initial set happens before the listener exists; the explicit setWidth call below
        // applies it.
        mDataBinding.sbWidth.setProgress(10);
        mDataBinding.sbWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                setWidth(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mDataBinding.tvEraser.setOnClickListener(v -> {
            // The button's selected state is the single source for the eraser flag.
            v.setSelected(!v.isSelected());
            activity.mPaintView.setEraser(v.isSelected());
        });
        // Starts the view on the highlighted colour, so it matches the list before any tap.
        activity.mPaintView.setColor(COLORS.get(mColorAdapter.selectedPosition));
        setWidth(mDataBinding.sbWidth.getProgress());
        onShow();
    }

    /** Width 1..50 in three-hundredths of the picture's width. */
    private void setWidth(int progress) {
        // For a picture 1200 pixels wide, progress 10 gives 10 × 1200 / 300 = 40 pixels. Progress
        // 0 is raised to 1, giving 4 pixels.
        activity.mPaintView.setWidth(Math.max(1, progress) * activity.getMainBit().getWidth() / 300f);
    }

    @Override
    public void onShow() {
        activity.mode = PhotoEditActivity.MODE_PAINT;
        Bitmap main = activity.getMainBit();
        // Reset to the current picture's size on each show, since another tool may have changed
        // that size.
        activity.mPaintView.reset(main.getWidth(), main.getHeight());
        activity.mPaintView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backToMain() {
        activity.mode = PhotoEditActivity.MODE_NONE;
        activity.mPaintView.setVisibility(View.GONE);
        activity.showFunc();
    }

    public void applyPaintImage() {
        // A mutable copy is needed because a Canvas can only draw into a mutable bitmap. The main
        // picture stays as it is until changeMainBitmap.
        Bitmap out = activity.getMainBit().copy(Bitmap.Config.ARGB_8888, true);
        // The layer is drawn at 0, 0 without scaling, which lines up because onShow sized the
        // paint view to the picture.
        new Canvas(out).drawBitmap(activity.mPaintView.getPaintBit(), 0, 0, null);
        activity.changeMainBitmap(out, true);
        backToMain();
    }
}
