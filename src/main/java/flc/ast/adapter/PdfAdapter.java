/*
 * Lists documents held as MediaInfo, showing the file name, last-modified day and size looked up
 * from each entry's path, plus a selection marker.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvPdfStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.MediaInfo;

import util.DateFormatUtil;
import util.FilePathUtil;

public class PdfAdapter extends BaseDBRVAdapter<MediaInfo, ItemRvPdfStyleBinding> {

    public PdfAdapter() {
        super(R.layout.item_rv_pdf_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvPdfStyleBinding> holder, MediaInfo fileData) {
        super.convert(holder, fileData);
        ItemRvPdfStyleBinding dataBinding = holder.getDataBinding();
        dataBinding.tvName.setText(FilePathUtil.getFileName(fileData.getPath()));
        dataBinding.tvDate.setText(DateFormatUtil.format(FilePathUtil.getLastModified(fileData.getPath()), "yyyy-MM-dd"));
        dataBinding.tvSize.setText(FilePathUtil.getSize(fileData.getPath()));
        // Only the selected state is set, never visibility; the marker's look for each state comes
        // from the layout, and a change to the item's flag shows only after the row is rebound.
        dataBinding.ivSelector.setSelected(fileData.isSelected());
    }
}
