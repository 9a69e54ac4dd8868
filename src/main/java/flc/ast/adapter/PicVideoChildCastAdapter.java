/*
 * Shows image or video paths as Glide thumbnails and marks the row at adapter position 0 with a
 * tag.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvPicVideoStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class PicVideoChildCastAdapter extends BaseDBRVAdapter<String, ItemRvPicVideoStyleBinding> {

    public PicVideoChildCastAdapter() {
        super(R.layout.item_rv_pic_video_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvPicVideoStyleBinding> holder, String fileData) {
        super.convert(holder, fileData);
        // The tag's position check is made at bind time, so after items are inserted or moved at
        // the front the tag follows only once the affected rows are rebound.
        ItemRvPicVideoStyleBinding dataBinding = holder.getDataBinding();

        // Only the first item shows the tag
        dataBinding.firstTag.setVisibility(holder.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);

        Glide.with(getContext()).load(fileData).into(dataBinding.ivImage);
    }
}
