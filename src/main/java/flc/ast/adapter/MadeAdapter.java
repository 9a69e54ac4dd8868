/*
 * Binds saved files to rows. The file's MIME type, judged from its path, picks a thumbnail; then
 * the name, last-modified time and size, read through FilePathUtil, fill the text fields.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvMadeStyleBinding;

import model.FileItem;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.utils.MimeUtils;

import util.DateFormatUtil;
import util.FilePathUtil;

public class MadeAdapter extends BaseDBRVAdapter<FileItem, ItemRvMadeStyleBinding> {

    public MadeAdapter() {
        super(R.layout.item_rv_made_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvMadeStyleBinding> holder, FileItem fileItem) {
        super.convert(holder, fileItem);
        ItemRvMadeStyleBinding dataBinding = holder.getDataBinding();

        // Images and videos both get a Glide thumbnail and audio gets a fixed drawable. Any other
        // type has its picture cleared, so a recycled row does not keep the previous item's picture.
        if (MimeUtils.isImgMimeType(fileItem.path)) {
            Glide.with(getContext()).load(fileItem.path).into(dataBinding.ivImage);
        } else if (MimeUtils.isVideoMimeType(fileItem.path)) {
            Glide.with(getContext()).load(fileItem.path).into(dataBinding.ivImage);
        } else if (MimeUtils.isAudioMimeType(fileItem.path)) {
            dataBinding.ivImage.setImageResource(R.drawable.ayinp);
        } else {
            // Clearing through Glide also cancels any load still pending for this view, so a slow
            // request started for an earlier item cannot land after the picture is blanked.
            Glide.with(getContext()).clear(dataBinding.ivImage);
            dataBinding.ivImage.setImageDrawable(null);
        }

        // Text is set for every type, including ones that got no picture.
        dataBinding.tvName.setText(FilePathUtil.getFileName(fileItem.path));
        // Last-modified time is shown to the minute, unlike PdfAdapter and RecentlyAdapter, which
        // show only the day.
        dataBinding.tvDate.setText(DateFormatUtil.format(FilePathUtil.getLastModified(fileItem.path), "yyyy-MM-dd HH:mm"));
        dataBinding.tvSize.setText(FilePathUtil.getSize(fileItem.path));
    }
}
