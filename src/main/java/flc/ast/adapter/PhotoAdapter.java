/*
 * Shows a list of image paths, each loaded into the row's image view with Glide.
 */
package flc.ast.adapter;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.databinding.ItemRvPhotoStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class PhotoAdapter extends BaseDBRVAdapter<String, ItemRvPhotoStyleBinding> {

    public PhotoAdapter() {
        super(R.layout.item_rv_photo_style, 0);
    }

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemRvPhotoStyleBinding> holder, String imagePath) {
        super.convert(holder, imagePath);
        ItemRvPhotoStyleBinding dataBinding = holder.getDataBinding();
        // The path is handed to Glide unchanged; loading into a recycled view replaces that view's
        // earlier request.
        Glide.with(getContext()).load(imagePath).into(dataBinding.ivImage);
    }
}
