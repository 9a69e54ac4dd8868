/*
 * Shows transition items as image resources and marks the chosen one through the view's selected
 * state.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import model.TransitionItem;

import flc.ast.databinding.ItemTransitionBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TransitionAdapter extends BaseDBRVAdapter<TransitionItem, ItemTransitionBinding> {

    public TransitionAdapter() {
        super(R.layout.item_transition, 0);
    }

    @Override
    public void convert(BaseDataBindingHolder<ItemTransitionBinding> holder, TransitionItem item) {
        super.convert(holder, item);
        ItemTransitionBinding binding = holder.getDataBinding();
        binding.ivTransition.setImageResource(item.imgRes);
        // Selection is read from the item's own flag, so changing it needs the item updated and
        // its row rebound.
        binding.ivTransition.setSelected(item.selected);
    }
}
