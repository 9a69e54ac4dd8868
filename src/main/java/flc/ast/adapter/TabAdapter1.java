/*
 * Shows tab titles and marks the one at selectedPosition as selected on its text view.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvTabStyle1Binding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TabAdapter1 extends BaseDBRVAdapter<String, ItemRvTabStyle1Binding> {

    /**
     * Defaults to 0, so the first tab starts selected; changing it needs a list refresh before
     * rows redraw.
     */
    public int selectedPosition;

    public TabAdapter1() {
        super(R.layout.item_rv_tab_style1, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTabStyle1Binding> holder, String tab) {
        super.convert(holder, tab);
        ItemRvTabStyle1Binding dataBinding = holder.getDataBinding();
        dataBinding.tvTab.setText(tab);
        dataBinding.tvTab.setSelected(selectedPosition == holder.getAdapterPosition());
    }
}
