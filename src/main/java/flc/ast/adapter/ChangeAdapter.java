/*
 * Lists File objects with an icon, name, last-modified time and size. Video and image files get a
 * thumbnail that Glide loads from their path. Other files get a fixed icon chosen by extension.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvFileStyleBinding;

import java.io.File;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

import util.DateFormatUtil;
import util.FilePathUtil;

public class ChangeAdapter extends BaseDBRVAdapter<File, ItemRvFileStyleBinding> {
    public ChangeAdapter() {
        super(R.layout.item_rv_file_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvFileStyleBinding> holder, File model) {
        super.convert(holder, model);
        ItemRvFileStyleBinding binding = holder.getDataBinding();
        // The extension is taken from the last dot onward, including the dot: "/a/report.pdf"
        // gives ".pdf", while a path with no dot gives "" and falls to the generic icon.
        int dot = model.getPath().lastIndexOf(".");
        String s = dot >= 0 ? model.getPath().substring(dot) : "";
        // The MIME checks run on the path, so the extension string above is only consulted for
        // files that are neither video nor image.
        if (MimeUtils.isVideoMimeType(model.getPath()) || MimeUtils.isImgMimeType(model.getPath())) {
            Glide.with(getContext()).load(model.getPath()).into(binding.ivIcon);
        } else {
            // Only the lowercase and all-caps spellings match; ".Pdf" gets the generic icon.
            if (s.equals(".pdf") || s.equals(".PDF")) {
                binding.ivIcon.setImageResource(R.drawable.apdf);
            } else {
                binding.ivIcon.setImageResource(R.drawable.awenjian);
            }
        }
        binding.tvName.setText(FilePathUtil.getFileName(model.getPath()));
        binding.tvDate.setText(DateFormatUtil.format(FilePathUtil.getLastModified(model.getPath()), "yyyy-MM-dd HH:mm"));
        // The size is computed from the path at bind time, not cached.
        binding.tvSize.setText(FilePathUtil.getSize(model.getPath()));
    }
}
