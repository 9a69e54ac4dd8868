/*
 * Binds selectable media entries to grid rows, loading each entry's path into the image with
 * Glide. Two public flags decide whether the duration strip and the selection marker appear. The
 * flags are read on every bind, so after changing them the caller must refresh the list for
 * existing rows to follow.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.stark.picselect.entity.SelectMediaEntity;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvImgVideoStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

import util.DateFormatUtil;

public class ImgVideoAdapter extends BaseDBRVAdapter<SelectMediaEntity, ItemRvImgVideoStyleBinding> {

    /**
     * When false, the duration strip is set GONE, so it takes no space in the row.
     */
    public boolean showDuration;
    public boolean showSelector;

    public ImgVideoAdapter() {
        super(R.layout.item_rv_img_video_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvImgVideoStyleBinding> holder, SelectMediaEntity imageEntity) {
        super.convert(holder, imageEntity);
        ItemRvImgVideoStyleBinding dataBinding = holder.getDataBinding();

        if (showDuration) {
            dataBinding.llDuration.setVisibility(View.VISIBLE);
            dataBinding.tvDuration.setText(DateFormatUtil.format(imageEntity.getDuration(), "mm:ss"));
        } else {
            dataBinding.llDuration.setVisibility(View.GONE);
        }

        Glide.with(getContext()).load(imageEntity.getPath()).into(dataBinding.ivImage);

        dataBinding.ivSelector.setVisibility(showSelector ? View.VISIBLE : View.GONE);
        dataBinding.ivSelector.setSelected(imageEntity.isChecked());
    }
}
