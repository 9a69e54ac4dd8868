/*
 * Declares the base binding for a contact row with a selection image plus avatar, name and phone
 * texts. Each view is kept in a final field that the subclass constructor sets once.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the views of layout item_rv_contacts_style.
 */
public abstract class ItemRvContactsStyleBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivSelect;
    @NonNull
    public final android.widget.TextView tvAvatar;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvPhone;

    /**
     * Expects ivSelect first, then the three TextViews; a subclass must pass them in exactly this
     * order.
     */
    public ItemRvContactsStyleBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivSelect
        , android.widget.TextView tvAvatar
        , android.widget.TextView tvName
        , android.widget.TextView tvPhone
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivSelect = ivSelect;
        this.tvAvatar = tvAvatar;
        this.tvName = tvName;
        this.tvPhone = tvPhone;
    }
}
