/*
 * Shows filter items as a thumbnail plus a selection marker whose visibility follows each item's
 * own selected flag.
 */
package flc.ast.adapter;

import android.view.View;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.stark.pmu.bean.FilterItem;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemFilterBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class MusicFilterAdapter extends BaseDBRVAdapter<FilterItem, ItemFilterBinding> {

    public MusicFilterAdapter() {
        super(R.layout.item_filter, 0);
    }

    @Override
    public void convert(BaseDataBindingHolder<ItemFilterBinding> holder, FilterItem item) {
        super.convert(holder, item);
        ItemFilterBinding binding = holder.getDataBinding();

        boolean selected = item.isSelected();
        // INVISIBLE keeps space reserved for the marker.
        binding.ivSelector.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
        // Glide is tied to the image view's own context here rather than the adapter's getContext.
        Glide.with(binding.ivImage.getContext())
            .load(item.imgRes)
            .into(binding.ivImage);
    }
}
