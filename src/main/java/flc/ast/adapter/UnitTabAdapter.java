/*
 * Draws tab titles, giving the tab at selectedPosition an indicator and white text and the others
 * black text with a hidden indicator.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvUnitTabStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class UnitTabAdapter extends BaseDBRVAdapter<String, ItemRvUnitTabStyleBinding> {

    /**
     * Defaults to 0, the first tab; only bind reads it, so a change shows after the rows are
     * refreshed.
     */
    public int selectedPosition;

    public UnitTabAdapter() {
        super(R.layout.item_rv_unit_tab_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvUnitTabStyleBinding> holder, String s) {
        super.convert(holder, s);
        ItemRvUnitTabStyleBinding dataBinding = holder.getDataBinding();
        if (holder.getAdapterPosition() == selectedPosition) {
            dataBinding.indicator.setVisibility(View.VISIBLE);
            // These colors are the reverse of TransferTabAdapter, where the selected tab is black.
            dataBinding.tvTab.setTextColor(Color.parseColor("#ffffff"));
        } else {
            dataBinding.indicator.setVisibility(View.INVISIBLE);
            dataBinding.tvTab.setTextColor(Color.parseColor("#000000"));
        }
        dataBinding.tvTab.setText(s);
    }
}
