/*
 * Shows a plant or animal recognition result handed in through static fields. initData turns
 * whichever list is set into {name, percent} rows, keeping the list's order. It hands them to
 * RetAdapter, which binds each row into item_rec_ret. If both lists are null the list shows no
 * rows.
 */
package flc.ast.activity.tool;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cylxx.bbxh.kiet.R;
import flc.ast.BaseAc;
import flc.ast.databinding.ActivityPlantAndAnimRecResultBinding;
import stark.common.apis.base.AnimalRecRet;
import stark.common.apis.base.PlantRecRet;

/**
 * Shows the photo and what it was recognised as, best match first, with the confidence of each.
 * The caller sets one of the two result lists and clears the other.
 */
public class PlantAndAnimRecResultActivity extends BaseAc<ActivityPlantAndAnimRecResultBinding> {

    public static String sImgPath;
    public static List<PlantRecRet> sPlantRets;
    public static List<AnimalRecRet> sAnimRets;

    @Override
    protected int onCreate() {
        return R.layout.activity_plant_and_anim_rec_result;
    }

    @Override
    protected void initView() {
        getStatusBarDark(true);
        mDataBinding.tvBack.setOnClickListener(this);
        mDataBinding.rvRet.setLayoutManager(new LinearLayoutManager(mContext));
    }

    @Override
    protected void initData() {
        Glide.with(this).load(sImgPath).into(mDataBinding.ivImg);
        // Each row is {name, confidence}.
        List<String[]> rows = new ArrayList<>();
        // Plant results take precedence: animal results are read only when sPlantRets is null.
        if (sPlantRets != null) {
            for (PlantRecRet ret : sPlantRets) {
                rows.add(new String[]{ret.name, percent(ret.score)});
            }
        } else if (sAnimRets != null) {
            for (AnimalRecRet ret : sAnimRets) {
                rows.add(new String[]{ret.name, percent(ret.score)});
            }
        }
        RetAdapter adapter = new RetAdapter();
        mDataBinding.rvRet.setAdapter(adapter);
        adapter.setList(rows);
    }

    private static String percent(double score) {
        // Example: a score of 0.8734 becomes "87%" and 0.875 becomes "88%", because %.0f rounds
        // half up; Locale.ROOT keeps the digits the same on every device locale.
        return String.format(Locale.ROOT, "%.0f%%", score * 100);
    }

    @Override
    protected void onClickCallback(View v) {
        if (v.getId() == R.id.tvBack) {
            finish();
        }
    }

    /**
     * Binds the two-element rows built in initData: row[0] is the name, row[1] the percent text.
     */
    private static class RetAdapter extends BaseQuickAdapter<String[], BaseViewHolder> {
        RetAdapter() {
            super(R.layout.item_rec_ret);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, String[] row) {
            holder.setText(R.id.tvName, row[0]);
            holder.setText(R.id.tvScore, row[1]);
        }
    }
}
