package flc.ast.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemColorStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

/**
 * Colour swatch list. Each model is a colour int painted into the swatch's shape background.
 */
public class ColorAdapter1 extends BaseDBRVAdapter<Integer, ItemColorStyleBinding> {
    public ColorAdapter1() {
        super(R.layout.item_color_style, 0);
    }

    public int selectedPosition;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemColorStyleBinding> holder, Integer model) {
        super.convert(holder, model);
        ItemColorStyleBinding binding = holder.getDataBinding();
        // The layout's background must be a GradientDrawable or this cast fails. mutate() keeps the
        // colour to this row; the layout's drawable state is otherwise shared by every row.
        GradientDrawable drawable = (GradientDrawable) binding.viewColor.getBackground().mutate();
        drawable.setColor(model);
        binding.ivSelected.setVisibility(selectedPosition == holder.getAdapterPosition() ? View.VISIBLE : View.GONE);
    }
}
