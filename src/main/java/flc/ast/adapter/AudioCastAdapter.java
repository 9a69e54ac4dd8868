/*
 * Binds each AudioBean to a row showing its name, its file's last-modified time, its size and a
 * selection marker taken from the bean's selected flag.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvChooseAudioCastStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.bean.AudioBean;

import util.DateFormatUtil;
import util.FileSizeUtil;
import util.FilePathUtil;

public class AudioCastAdapter extends BaseDBRVAdapter<AudioBean, ItemRvChooseAudioCastStyleBinding> {
    public AudioCastAdapter() {
        super(R.layout.item_rv_choose_audio_cast_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvChooseAudioCastStyleBinding> holder, AudioBean model) {
        super.convert(holder, model);
        ItemRvChooseAudioCastStyleBinding binding = holder.getDataBinding();
        binding.tvName.setText(model.getName());
        // The date is read from the file at model.getPath() rather than from the bean, so storage
        // is queried each time a row binds.
        binding.tvDate.setText(DateFormatUtil.format(FilePathUtil.getLastModified(model.getPath()), "yyyy-MM-dd HH:mm"));
        binding.tvSize.setText(FileSizeUtil.formatSize(model.getSize(), 0));
        // The marker only mirrors the bean; toggling selection means changing the bean and
        // rebinding the row.
        binding.ivSelect.setSelected(model.isSelected());
    }
}
