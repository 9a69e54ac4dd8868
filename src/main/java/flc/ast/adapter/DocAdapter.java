/*
 * Lists document MediaInfo entries with name, modified date, size and an icon chosen by file
 * extension. The public editMode flag swaps the more button for a selection marker bound to the
 * item's selected flag. To switch every row, the caller flips the flag and refreshes the list.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemDocManagerStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.media.MediaInfo;

import util.DateFormatUtil;
import util.FileSizeUtil;

public class DocAdapter extends BaseDBRVAdapter<MediaInfo, ItemDocManagerStyleBinding> {
    public DocAdapter() {
        super(R.layout.item_doc_manager_style, 0);
    }

    public boolean editMode;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemDocManagerStyleBinding> holder, MediaInfo model) {
        super.convert(holder, model);
        ItemDocManagerStyleBinding binding = holder.getDataBinding();
        // Each branch sets the visibility of both views, since a recycled row keeps its previous
        // state.
        if (editMode) {
            binding.ivMore.setVisibility(View.GONE);
            binding.ivSelect.setVisibility(View.VISIBLE);
            binding.ivSelect.setSelected(model.isSelected());
        } else {
            binding.ivMore.setVisibility(View.VISIBLE);
            binding.ivSelect.setVisibility(View.GONE);
        }
        binding.tvName.setText(model.getName());
        // The date and size are joined with three spaces, and 2 is passed as formatSize's second
        // argument.
        binding.tvInfo.setText(DateFormatUtil.format(model.getDateModified(), "yyyy/MM/dd") + "   " + FileSizeUtil.formatSize(model.getSize(), 2));
        // The extension includes the dot, for example ".docx"; a path with no dot yields "", which
        // matches no branch.
        int dot = model.getPath().lastIndexOf(".");
        String s = dot >= 0 ? model.getPath().substring(dot) : "";
        // Matching is exact and case-sensitive: only ".pdf"/".PDF" and ".txt"/".TXT" accept an
        // upper-case spelling, so other upper-case extensions reach the final branch.
        if (s.equals(".pdf") || s.equals(".PDF")) {
            binding.ivIcon.setImageResource(R.drawable.apdf);
        } else if (s.equals(".ppt") || s.equals(".pptx")) {
            binding.ivIcon.setImageResource(R.drawable.appt);
        } else if (s.equals(".txt") || s.equals(".TXT")) {
            binding.ivIcon.setImageResource(R.drawable.atxt);
        } else if (s.equals(".doc") || s.equals(".docx")) {
            binding.ivIcon.setImageResource(R.drawable.adoc);
        } else if (s.equals(".xls") || s.equals(".xlsx")) {
            binding.ivIcon.setImageResource(R.drawable.axcl);
        } else if (s.equals(".doc") || s.equals(".doc")) {
            binding.ivIcon.setImageResource(R.drawable.adoc);
        } else {
            binding.ivIcon.setImageResource(R.drawable.atxt);
        }
    }
}
