/*
 * Binds each FuncBean into item_rv_tab_style, setting the icon from its drawable id and the title
 * as text.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.FuncBean;
import flc.ast.databinding.ItemRvTabStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

/**
 * Grid of functions, each an icon over its title.
 */
public class TabAdapter extends BaseDBRVAdapter<FuncBean, ItemRvTabStyleBinding> {
    public TabAdapter() {
        super(R.layout.item_rv_tab_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTabStyleBinding> holder, FuncBean model) {
        super.convert(holder, model);
        ItemRvTabStyleBinding binding = holder.getDataBinding();
        // getIcon holds a drawable resource id, so it goes to setImageResource rather than being
        // loaded as a path.
        binding.ivIcon.setImageResource(model.getIcon());
        binding.tvTitle.setText(model.getTitle());
    }
}
