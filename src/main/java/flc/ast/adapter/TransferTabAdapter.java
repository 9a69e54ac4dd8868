/*
 * Draws tab titles, giving the tab at selectedPosition an indicator and black text and the rest
 * gray text with a hidden indicator.
 */
package flc.ast.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvTransferTabStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class TransferTabAdapter extends BaseDBRVAdapter<String, ItemRvTransferTabStyleBinding> {

    /**
     * Defaults to 0, the first tab; rows read it only when bound, so set it and then refresh.
     */
    public int selectedPosition;

    public TransferTabAdapter() {
        super(R.layout.item_rv_transfer_tab_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvTransferTabStyleBinding> holder, String tab) {
        super.convert(holder, tab);
        ItemRvTransferTabStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.tvTab.setText(tab);

        if (selectedPosition == holder.getAdapterPosition()) {
            dataBinding.indicator.setVisibility(View.VISIBLE);
            dataBinding.tvTab.setTextColor(Color.parseColor("#000000"));
        } else {
            // INVISIBLE keeps the indicator's space, so each tab keeps the same size whether
            // selected or not.
            dataBinding.indicator.setVisibility(View.INVISIBLE);
            dataBinding.tvTab.setTextColor(Color.parseColor("#C0C0C0"));
        }
    }
}
