/*
 * Lists video formats by suffix and marks the one at selectedPosition through its text view's
 * selected state.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvFormatStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.video.VideoFormat;

public class VideoFormatAdapter extends BaseDBRVAdapter<VideoFormat, ItemRvFormatStyleBinding> {

    public int selectedPosition;

    public VideoFormatAdapter() {
        super(R.layout.item_rv_format_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFormatStyleBinding> holder, VideoFormat format) {
        super.convert(holder, format);
        ItemRvFormatStyleBinding dataBinding = holder.getDataBinding();
        int position = holder.getAdapterPosition();
        dataBinding.tvFormat.setSelected(selectedPosition == position);
        // substring(1) drops the first character, so a suffix such as ".mp4" shows as "mp4"; the
        // suffix needs at least one character or this throws.
        dataBinding.tvFormat.setText(format.getSuffix().substring(1));
    }
}
