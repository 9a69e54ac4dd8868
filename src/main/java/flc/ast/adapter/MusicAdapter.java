/*
 * Multi-type adapter for MusicBean entries: an empty-view provider is registered first, then
 * MusicItemProvider, which reports view type 1 and binds those rows from item_music.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.MusicBean;

import stark.common.basic.adaptermutil.StkEmptyProvider;
import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

public class MusicAdapter extends StkProviderMultiAdapter<MusicBean> {

    public MusicAdapter() {
        super(1);
        addItemProvider(new StkEmptyProvider<>(78));
        addItemProvider(new MusicItemProvider());
    }

    public class MusicItemProvider extends BaseItemProvider<MusicBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_music;
        }

        @Override
        public void convert(BaseViewHolder helper, MusicBean item) {
            // getMusicImage is passed straight to setImageResource, so it must be a drawable
            // resource id, not a path.
            helper.setImageResource(R.id.ivMusicImage, item.getMusicImage());
            helper.setText(R.id.tvMusicName, item.getMusicName());
            // Unselected items hide the marker with GONE, so it takes no space.
            helper.setGone(R.id.ivMusicSelector, !item.isSelected());
        }
    }
}
