/*
 * Reads name and number pairs from the phone entries of the contacts provider, sorted by display
 * name, and shows them in a list. A tap flips that row's selected flag. getSelTransferables
 * gathers every flagged contact and, only when there is at least one, wraps them together in a
 * single TfContactInfo. The query runs in RxUtil's doBackground, and the list is shown in accept,
 * with ivNotData for an empty result.
 */
package flc.ast.fragment.transfer;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.stark.file.transfer.core.TfContactInfo;
import com.stark.file.transfer.core.Transferable;

import java.util.ArrayList;
import java.util.List;

import cylxx.bbxh.kiet.R;
import flc.ast.adapter.ContactsAdapter;
import flc.ast.databinding.FragmentContactsBinding;
import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.bean.ContactInfo;
import stark.common.basic.utils.RxUtil;

/**
 * The contacts tab of the send screen: one row per phone number. The selected contacts go as one
 * item.
 */
public class ContactsFragment extends BaseTransferFragment<FragmentContactsBinding> {

    /**
     * The rows are ContactInfo beans that carry their own selected flag.
     */
    private ContactsAdapter mAdapter;

    @Override
    protected int onCreate() {
        return R.layout.fragment_contacts;
    }

    @Override
    protected void initView() {
        mDataBinding.rvList.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new ContactsAdapter();
        mDataBinding.rvList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
    }

    @Override
    protected void initData() {
        RxUtil.create(new RxUtil.Callback<List<ContactInfo>>() {
            @Override
            public void doBackground(ObservableEmitter<List<ContactInfo>> emitter) {
                emitter.onNext(loadContacts());
            }

            @Override
            public void accept(List<ContactInfo> list) {
                mAdapter.setList(list);
                mDataBinding.ivNotData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * The query runs over phone entries, so a person with two numbers gives two rows, each
     * selectable on its own.
     */
    private List<ContactInfo> loadContacts() {
        List<ContactInfo> list = new ArrayList<>();
        // The column order here fixes the indexes read below: 0 is the name and 1 is the number.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // try-with-resources closes the cursor even if reading throws, and a null cursor is simply
        // not closed.
        try (Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // A null cursor ends the loop at once, so the result is an empty list rather than an
            // error.
            while (cursor != null && cursor.moveToNext()) {
                list.add(new ContactInfo(cursor.getString(0), cursor.getString(1)));
            }
        }
        return list;
    }

    @Override
    protected void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        ContactInfo contact = mAdapter.getItem(position);
        contact.setSelected(!contact.isSelected());
        // Only the tapped row is redrawn to show its new state.
        mAdapter.notifyItemChanged(position);
    }

    @Override
    public List<Transferable> getSelTransferables() {
        List<ContactInfo> contacts = new ArrayList<>();
        for (ContactInfo contact : mAdapter.getData()) {
            if (contact.isSelected()) {
                contacts.add(contact);
            }
        }
        List<Transferable> list = new ArrayList<>();
        // With no selection the method returns an empty list, not a TfContactInfo holding no
        // contacts.
        if (!contacts.isEmpty()) {
            list.add(new TfContactInfo(contacts));
        }
        return list;
    }
}
