/*
 * Crop tool for PhotoEditActivity. A list of ratio entries feeds a CropAdapter, and each tap
 * stores the ratio and reshapes the frame on mCropView. onShow loads the main picture into
 * mCropView and swaps it in for mImgView. applyCropImage makes the cropped bitmap the new main
 * picture, and backToMain swaps the views back.
 */
package flc.ast.fragment.photo;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.imgedit.model.RatioItem;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PhotoEditActivity;
import flc.ast.adapter.CropAdapter;
import flc.ast.databinding.FragmentCropBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Crop tool: a frame of the chosen ratio over the picture; apply keeps what is inside it.
 */
public class CropFragment extends BaseEditFragment<FragmentCropBinding> {

    /**
     * Kept across openings, so the tool comes back with the ratio last picked.
     */
    private float mRatio;

    public static CropFragment newInstance() {
        return new CropFragment();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_crop;
    }

    @Override
    protected void initView() {
        List<RatioItem> ratios = new ArrayList<>();
        // The free entry carries ratio 0. That is also mRatio's starting value, so a first opening
        // shows the free frame.
        ratios.add(new RatioItem(getString(R.string.pics_ratio_free), 0f, R.drawable.acaijian));
        ratios.add(new RatioItem("1:1", 1f, R.drawable.acaijian));
        // Ratios are width over height, so 3:4 is 0.75.
        ratios.add(new RatioItem("3:4", 3f / 4, R.drawable.acaijian));
        ratios.add(new RatioItem("4:3", 4f / 3, R.drawable.acaijian));
        ratios.add(new RatioItem("9:16", 9f / 16, R.drawable.acaijian));
        ratios.add(new RatioItem("16:9", 16f / 9, R.drawable.acaijian));
        CropAdapter adapter = new CropAdapter(ratios);
        adapter.listener = ratio -> {
            mRatio = ratio;
            activity.mCropView.setRatioCropRect(ratio);
        };
        mDataBinding.rvRatio.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvRatio.setAdapter(adapter);
        onShow();
    }

    @Override
    public void onShow() {
        activity.mode = PhotoEditActivity.MODE_CROP;
        activity.mCropView.setImageBitmap(activity.getMainBit());
        // Reapplies the remembered ratio to the freshly loaded picture.
        activity.mCropView.setRatioCropRect(mRatio);
        // INVISIBLE rather than GONE keeps the image view's space in the layout while the crop
        // view shows.
        activity.mImgView.setVisibility(View.INVISIBLE);
        activity.mCropView.setVisibility(View.VISIBLE);
    }

    @Override
    public void backToMain() {
        activity.mode = PhotoEditActivity.MODE_NONE;
        activity.mCropView.setVisibility(View.GONE);
        activity.mImgView.setVisibility(View.VISIBLE);
        activity.showFunc();
    }

    public void applyCropImage() {
        // The cropped bitmap replaces the main picture. backToMain then hides the crop view and
        // shows the image view again.
        activity.changeMainBitmap(activity.mCropView.getCroppedBitmap(), true);
        backToMain();
    }
}
