/*
 * Shows each string as a label, highlighting the row at the public selectedPosition with a visible
 * marker and white text. All other rows get black text and a hidden marker.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvCalculatorStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class CalculatorAdapter extends BaseDBRVAdapter<String, ItemRvCalculatorStyleBinding> {
    public CalculatorAdapter() {
        super(R.layout.item_rv_calculator_style, 0);
    }

    public int selectedPosition;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvCalculatorStyleBinding> holder, String model) {
        super.convert(holder, model);
        ItemRvCalculatorStyleBinding binding = holder.getDataBinding();
        // Both branches set the marker and the text colour, because a recycled row keeps the
        // previous bind's state.
        if (selectedPosition == holder.getAdapterPosition()) {
            binding.viewSelected.setVisibility(View.VISIBLE);
            binding.tvText.setTextColor(Color.parseColor("#ffffff"));
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row's size stays the
            // same whether it is selected or not.
            binding.viewSelected.setVisibility(View.INVISIBLE);
            binding.tvText.setTextColor(Color.parseColor("#000000"));
        }
        binding.tvText.setText(model);
    }
}
