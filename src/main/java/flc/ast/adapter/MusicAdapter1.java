/*
 * Data-binding adapter that shows MusicItem fields in the same item_music layout used by
 * MusicAdapter, reading the name, image resource and selected flag directly from the item's
 * fields.
 */
package flc.ast.adapter;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemMusicBinding;

import model.MusicItem;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class MusicAdapter1 extends BaseDBRVAdapter<MusicItem, ItemMusicBinding> {

    public MusicAdapter1() {
        super(R.layout.item_music, 0);
    }

    @Override
    public void convert(BaseDataBindingHolder<ItemMusicBinding> holder, MusicItem item) {
        super.convert(holder, item);
        ItemMusicBinding dataBinding = holder.getDataBinding();

        dataBinding.tvMusicName.setText(item.name);
        dataBinding.ivMusicImage.setImageResource(item.imgRes);
        // Unlike MusicAdapter, the marker is hidden with INVISIBLE, keeping its space.
        dataBinding.ivMusicSelector.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
    }
}
