/*
 * Lists language codes by name and marks the one held in selectedLanguage with an indicator,
 * matched by equals when each row is bound.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemTrlSelLanguageBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.other.LanCode;

public class LanguageAdapter extends BaseDBRVAdapter<LanCode, ItemTrlSelLanguageBinding> {

    public LanCode selectedLanguage;

    public LanguageAdapter() {
        super(R.layout.item_trl_sel_language, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemTrlSelLanguageBinding> db, LanCode item) {
        super.convert(db, item);
        ItemTrlSelLanguageBinding binding = db.getDataBinding();
        binding.tvName.setText(item.getName());
        boolean show = selectedLanguage != null && selectedLanguage.equals(item);
        // INVISIBLE keeps the marker's space, so rows do not shift when it toggles.
        binding.ivSelector.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    public void setSelectedLanguage(LanCode lc) {
        // Compared by reference, so passing the same object again skips the full refresh;
        // assigning the public field directly never triggers one.
        if (lc != selectedLanguage) {
            selectedLanguage = lc;
            notifyDataSetChanged();
        }
    }
}
