/*
 * Shows each FuncBean's title and icon, and displays a check mark only on the row at the public
 * selectedPosition. To move the check, the caller updates that field and refreshes the list.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.FuncBean;
import flc.ast.databinding.ItemRvEffectStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class EffectAdapter extends BaseDBRVAdapter<FuncBean, ItemRvEffectStyleBinding> {
    public EffectAdapter() {
        super(R.layout.item_rv_effect_style, 0);
    }

    /**
     * Starts at 0, so the first effect appears selected before the user makes any choice.
     */
    public int selectedPosition;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvEffectStyleBinding> holder, FuncBean model) {
        super.convert(holder, model);
        ItemRvEffectStyleBinding binding = holder.getDataBinding();
        binding.tvTitle.setText(model.getTitle());
        binding.ivIcon.setImageResource(model.getIcon());
        int adapterPosition = holder.getAdapterPosition();
        // Visibility is set on every bind, so a recycled row loses a stale check mark.
        binding.ivSelected.setVisibility(selectedPosition == adapterPosition ? View.VISIBLE : View.GONE);
    }
}
