package flc.ast.adapter;

import android.text.format.DateUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;
import com.stark.picselect.entity.SelectMediaEntity;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvAlbumStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

/**
 * Grid of device pictures or videos with a check mark on the chosen ones. The length is shown only
 * when showDuration is set (videos); it is read at bind time.
 */
public class AlbumAdapter extends BaseDBRVAdapter<SelectMediaEntity, ItemRvAlbumStyleBinding> {

    public boolean showDuration;

    public AlbumAdapter() {
        super(R.layout.item_rv_album_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvAlbumStyleBinding> holder, SelectMediaEntity model) {
        super.convert(holder, model);
        ItemRvAlbumStyleBinding binding = holder.getDataBinding();
        Glide.with(getContext()).load(model.getPath()).into(binding.ivImage);
        binding.tvDuration.setVisibility(showDuration ? View.VISIBLE : View.GONE);
        binding.tvDuration.setText(showDuration ? DateUtils.formatElapsedTime(model.getDuration() / 1000) : "");
        binding.ivSelector.setVisibility(model.isChecked() ? View.VISIBLE : View.GONE);
    }
}
