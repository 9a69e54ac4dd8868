/*
 * Filter tool for PhotoEditActivity. Six FuncBean entries go to a FuncAdapter, and a tap passes
 * the entry's id to showFilter. showFilter builds a ColorMatrix for that id and renders a copy of
 * the main picture into mFilterBit, shown in mImgView. applyFilterImage hands mFilterBit to
 * changeMainBitmap, and backToMain restores the view to the main picture.
 */
package flc.ast.fragment.photo;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.stark.imgedit.adapter.FuncAdapter;
import com.stark.imgedit.model.FuncBean;

import cylxx.bbxh.kiet.R;

import flc.ast.activity.PhotoEditActivity;
import flc.ast.databinding.FragmentFilterBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter tool: a tap previews a colour filter on the picture; apply keeps it.
 */
public class FilterFragment extends BaseEditFragment<FragmentFilterBinding> {

    /**
     * These ids are stored in each FuncBean and read back by showFilter's switch, so an entry and
     * its case must use the same constant.
     */
    private static final int ORIGINAL = 0, GRAY = 1, OLD = 2, WARM = 3, COOL = 4, VIVID = 5;

    private Bitmap mFilterBit;

    public static FilterFragment newInstance() {
        return new FilterFragment();
    }

    @Override
    protected int onCreate() {
        return R.layout.fragment_filter;
    }

    @Override
    protected void initView() {
        List<FuncBean> filters = new ArrayList<>();
        filters.add(new FuncBean(ORIGINAL, getString(R.string.pics_filter_original), R.drawable.alvjing));
        filters.add(new FuncBean(GRAY, getString(R.string.pics_filter_gray), R.drawable.alvjing));
        filters.add(new FuncBean(OLD, getString(R.string.pics_filter_old), R.drawable.alvjing));
        filters.add(new FuncBean(WARM, getString(R.string.pics_filter_warm), R.drawable.alvjing));
        filters.add(new FuncBean(COOL, getString(R.string.pics_filter_cool), R.drawable.alvjing));
        filters.add(new FuncBean(VIVID, getString(R.string.pics_filter_vivid), R.drawable.alvjing));
        FuncAdapter adapter = new FuncAdapter(filters);
        // The adapter reports the tapped bean, and its id selects the matrix.
        adapter.listener = bean -> showFilter(bean.getFunc());
        mDataBinding.rvFilter.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        mDataBinding.rvFilter.setAdapter(adapter);
        onShow();
    }

    private void showFilter(int filter) {
        ColorMatrix matrix = new ColorMatrix();
        switch (filter) {
            case GRAY:
                // A saturation of 0 reduces each pixel to its grey level.
                matrix.setSaturation(0);
                break;
            case OLD:
                // Each output channel is a weighted sum of red, green and blue. For white (255,
                // 255, 255), red becomes 1.351 × 255 ≈ 344, which is clamped to 255.
                matrix.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0,
                        0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
                break;
            case WARM:
                // Boosts red and cuts blue by 15 percent, so (200, 100, 200) becomes (230, 100,
                // 170).
                matrix.setScale(1.15f, 1f, 0.85f, 1f);
                break;
            case COOL:
                matrix.setScale(0.85f, 1f, 1.15f, 1f);
                break;
            case VIVID:
                // A saturation above 1 pushes colours further from grey.
                matrix.setSaturation(1.6f);
                break;
        }
        // ORIGINAL keeps no copy. The view then falls back to the main picture, and apply passes
        // null.
        mFilterBit = filter == ORIGINAL ? null : applyColorMatrix(activity.getMainBit(), matrix);
        activity.mImgView.setImageBitmap(mFilterBit == null ? activity.getMainBit() : mFilterBit);
    }

    @Override
    public void onShow() {
        activity.mode = PhotoEditActivity.MODE_FILTER;
        // Drops any earlier choice, so nothing is pending when the tool reopens.
        mFilterBit = null;
    }

    @Override
    public void backToMain() {
        activity.mode = PhotoEditActivity.MODE_NONE;
        // Previews only changed the view, so the main picture is shown again.
        activity.mImgView.setImageBitmap(activity.getMainBit());
        activity.showFunc();
    }

    public void applyFilterImage() {
        // The original (no filter chosen) keeps the picture as it is.
        activity.changeMainBitmap(mFilterBit, true);
        backToMain();
    }
}
