/*
 * Lists AudioBean items with their name and their file's last-modified day in year/month/day form.
 * The public editMode flag decides, at each bind, whether the row shows a selection marker tied to
 * the bean's selected state or the more button. The caller flips the flag and refreshes the list
 * so that every row switches.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemAudioManagerStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.bean.AudioBean;

import util.DateFormatUtil;
import util.FilePathUtil;

public class AudioManagerAdapter extends BaseDBRVAdapter<AudioBean, ItemAudioManagerStyleBinding> {
    public AudioManagerAdapter() {
        super(R.layout.item_audio_manager_style, 0);
    }

    public boolean editMode;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemAudioManagerStyleBinding> holder, AudioBean model) {
        super.convert(holder, model);
        ItemAudioManagerStyleBinding binding = holder.getDataBinding();
        binding.tvName.setText(model.getName());
        binding.tvDate.setText(DateFormatUtil.format(FilePathUtil.getLastModified(model.getPath()), "yyyy/MM/dd"));
        // Each branch sets the visibility of both views, since a recycled row keeps whatever its
        // previous bind left.
        if (editMode) {
            binding.ivSelect.setVisibility(View.VISIBLE);
            binding.ivSelect.setSelected(model.isSelected());
            binding.ivMore.setVisibility(View.GONE);
        } else {
            binding.ivSelect.setVisibility(View.GONE);
            binding.ivMore.setVisibility(View.VISIBLE);
        }
    }
}
