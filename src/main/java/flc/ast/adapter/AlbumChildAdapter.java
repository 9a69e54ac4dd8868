/*
 * Binds each string in the list, treated as a media file path, to a grid cell. Glide loads the
 * path into the image. When the public showDuration flag is set, the cell also shows the media's
 * length as minutes and seconds. Changing the flag affects only rows bound after the change.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvAlbumChildStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MediaUtil;

import util.DateFormatUtil;

public class AlbumChildAdapter extends BaseDBRVAdapter<String, ItemRvAlbumChildStyleBinding> {
    public AlbumChildAdapter() {
        super(R.layout.item_rv_album_child_style, 0);
    }

    public boolean showDuration;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAlbumChildStyleBinding> holder, String model) {
        super.convert(holder, model);
        ItemRvAlbumChildStyleBinding binding = holder.getDataBinding();
        Glide.with(getContext()).load(model).into(binding.ivImage);
        // When showDuration is false, the duration lookup is skipped and the "0" text is never
        // seen, because the next line hides the view.
        binding.tvDuration.setText(showDuration ? DateFormatUtil.format(MediaUtil.getDuration(model), "mm:ss") : "0");
        binding.tvDuration.setVisibility(showDuration ? View.VISIBLE : View.GONE);
    }
}
