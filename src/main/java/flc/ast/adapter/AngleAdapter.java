/*
 * Shows each string as a label and marks as selected the row whose position equals the public
 * selectedPosition; to move the highlight, the caller sets that field and refreshes the list.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvAngleStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class AngleAdapter extends BaseDBRVAdapter<String, ItemRvAngleStyleBinding> {
    public AngleAdapter() {
        super(R.layout.item_rv_angle_style, 0);
    }

    /**
     * Defaults to 0, so the first label starts selected until the caller sets another index.
     */
    public int selectedPosition;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAngleStyleBinding> holder, String model) {
        super.convert(holder, model);
        ItemRvAngleStyleBinding binding = holder.getDataBinding();
        binding.tvAngle.setText(model);
        int adapterPosition = holder.getAdapterPosition();
        binding.tvAngle.setSelected(selectedPosition == adapterPosition);
    }
}
