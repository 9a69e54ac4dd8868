package flc.ast.adapter;

import android.text.format.Formatter;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import java.io.File;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvZipFileStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

/**
 * Files of a folder: a preview for pictures and videos (a plain file icon otherwise), the name,
 * the modification time and size, and a more button (flMore) for the row menu.
 */
public class ZipFileAdapter extends BaseDBRVAdapter<File, ItemRvZipFileStyleBinding> {
    public ZipFileAdapter() {
        super(R.layout.item_rv_zip_file_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvZipFileStyleBinding> holder, File model) {
        super.convert(holder, model);
        ItemRvZipFileStyleBinding binding = holder.getDataBinding();
        if (MimeUtils.isImgMimeType(model.getPath()) || MimeUtils.isVideoMimeType(model.getPath())) {
            Glide.with(getContext()).load(model).into(binding.ivIcon);
        } else {
            Glide.with(getContext()).clear(binding.ivIcon);
            binding.ivIcon.setImageResource(R.drawable.awenjian);
        }
        binding.tvName.setText(model.getName());
        binding.tvInfo.setText(TimeUtils.millis2String(model.lastModified(), "yyyy-MM-dd HH:mm") + "   " + Formatter.formatFileSize(getContext(), FileUtils.getLength(model)));
    }
}
