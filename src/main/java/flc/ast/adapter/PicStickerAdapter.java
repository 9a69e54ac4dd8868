/*
 * Multi-type adapter for stickers: an empty-view provider is added, then PicStickerItemProvider,
 * which reports view type 1 and loads each sticker's icon into item_pic_sticker's image with
 * Glide.
 */
package flc.ast.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.StickerBean;

import stark.common.basic.adaptermutil.StkEmptyProvider;
import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

/**
 * 贴纸适配器
 */
public class PicStickerAdapter extends StkProviderMultiAdapter<StickerBean> {

    public PicStickerAdapter() {
        super(6);
        addItemProvider(new StkEmptyProvider<>(58));
        addItemProvider(new PicStickerItemProvider());
    }

    public class PicStickerItemProvider extends BaseItemProvider<StickerBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pic_sticker;
        }

        @Override
        public void convert(BaseViewHolder helper, StickerBean item) {
            // getView is generic, so the view with this id must be an ImageView or the assignment
            // throws ClassCastException.
            ImageView ivStickerImage = helper.getView(R.id.ivPicStickerShowImage);
            // The icon value goes to Glide unchanged, whatever its type.
            Glide.with(getContext()).load(item.getStickerIcon()).into(ivStickerImage);
        }
    }
}
