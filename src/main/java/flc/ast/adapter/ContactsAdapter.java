/*
 * Binds each ContactInfo to a row with a one-letter avatar, the name, the phone number and a
 * selection marker taken from the contact's selected flag.
 */
package flc.ast.adapter;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvContactsStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;
import stark.common.basic.bean.ContactInfo;

public class ContactsAdapter extends BaseDBRVAdapter<ContactInfo, ItemRvContactsStyleBinding> {
    public ContactsAdapter() {
        super(R.layout.item_rv_contacts_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvContactsStyleBinding> holder, ContactInfo model) {
        super.convert(holder, model);
        ItemRvContactsStyleBinding binding = holder.getDataBinding();
        // isEmpty is true for both null and "", so substring(0, 1) runs only on a name with at
        // least one character; for example, "Sam" gives the avatar "S".
        if (!TextUtils.isEmpty(model.getName())) {
            binding.tvAvatar.setText(model.getName().substring(0, 1));
            binding.tvName.setText(model.getName());
        } else {
            // A contact without a name gets placeholder string resources for both the avatar and
            // the name.
            binding.tvAvatar.setText(R.string.not_text);
            binding.tvName.setText(R.string.not_have_name_text);
        }
        binding.ivSelect.setSelected(model.isSelected());
        binding.tvPhone.setText(model.getPhone());
    }
}
