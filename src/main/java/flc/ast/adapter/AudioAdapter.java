/*
 * Binds each AudioBean into item_rv_audio_style: the name, the byte size formatted by
 * FileSizeUtil, and a check mark whose visibility follows isSelected.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvAudioStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.bean.AudioBean;

import util.FileSizeUtil;

/**
 * Device audio files, each with its name and size; the selected one shows a check mark.
 */
public class AudioAdapter extends BaseDBRVAdapter<AudioBean, ItemRvAudioStyleBinding> {
    public AudioAdapter() {
        super(R.layout.item_rv_audio_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAudioStyleBinding> holder, AudioBean model) {
        super.convert(holder, model);
        ItemRvAudioStyleBinding binding = holder.getDataBinding();
        binding.tvName.setText(model.getName());
        // The size in bytes and the 2 both go to FileSizeUtil.formatSize, which builds the shown
        // text.
        binding.tvSize.setText(FileSizeUtil.formatSize(model.getSize(), 2));
        // Visibility is set in both directions, because a recycled row would otherwise keep the
        // check mark of the item it showed before.
        binding.ivSelect.setVisibility(model.isSelected() ? View.VISIBLE : View.GONE);
    }
}
