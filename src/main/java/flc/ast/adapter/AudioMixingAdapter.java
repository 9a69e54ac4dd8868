/*
 * Shows each audio path with its file name and duration, and chooses the play-button image by the
 * row's position in the list.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvMixStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MediaUtil;

import util.FilePathUtil;

public class AudioMixingAdapter extends BaseDBRVAdapter<String, ItemRvMixStyleBinding> {
    public AudioMixingAdapter() {
        super(R.layout.item_rv_mix_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvMixStyleBinding> holder, String model) {
        super.convert(holder, model);
        ItemRvMixStyleBinding binding = holder.getDataBinding();
        // getBindingAdapterPosition gives the row's index within this adapter, and is used to
        // treat the first row apart from the rest.
        int position = holder.getBindingAdapterPosition();
        binding.tvName.setText(FilePathUtil.getFileName(model));
        binding.durationView.setDuration(MediaUtil.getDuration(model));
        if (position == 0) {
            binding.ivPlay.setImageResource(R.drawable.abofangz);
            throw null;
        }
        // Rows after the first show this image.
        binding.ivPlay.setImageResource(R.drawable.azantinzhong);
    }
}
