package flc.ast.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvBgColorStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

/**
 * Swatches of background colours. Each model is a colour int painted into the swatch's shape
 * drawable.
 */
public class BgColorAdapter extends BaseDBRVAdapter<Integer, ItemRvBgColorStyleBinding> {
    public BgColorAdapter() {
        super(R.layout.item_rv_bg_color_style, 0);
    }

    /**
     * -1 means no swatch is selected, since no row has that position.
     */
    public int selectedPosition = -1;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvBgColorStyleBinding> holder, Integer model) {
        super.convert(holder, model);

        ItemRvBgColorStyleBinding binding = holder.getDataBinding();
        int adapterPosition = holder.getAdapterPosition();
        // The swatch's background must be a GradientDrawable or this cast fails. mutate() keeps the
        // colour to this row; the layout's drawable state is otherwise shared by every row.
        GradientDrawable backgroundDrawable = (GradientDrawable) binding.viewColor.getBackground().mutate();
        backgroundDrawable.setColor(model);
        // Only the first swatch gets a 1px light border. Other rows clear it, since a recycled
        // view may still carry it.
        if (adapterPosition == 0) {
            backgroundDrawable.setStroke(1, Color.parseColor("#EEEEEE"));
        } else {
            backgroundDrawable.setStroke(0, 0);
        }
        binding.ivSelected.setVisibility(selectedPosition == adapterPosition ? View.VISIBLE : View.GONE);

    }
}
