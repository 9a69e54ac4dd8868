/*
 * Lists installed packages keyed by package name, looking up icon, name, version and installed
 * file size through AppUtils each time a row binds. The public editMode flag swaps each row's more
 * button for a selection marker that follows the bean's selected state.
 */
package flc.ast.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.AppUtils;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.ApkBean;
import flc.ast.databinding.ItemApkManagerStyleBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

import util.FilePathUtil;

public class ApkManagerAdapter extends BaseDBRVAdapter<ApkBean, ItemApkManagerStyleBinding> {
    public ApkManagerAdapter() {
        super(R.layout.item_apk_manager_style, 0);
    }

    public boolean editMode;

    @Override
    public void convert(@NonNull BaseDataBindingHolder<ItemApkManagerStyleBinding> holder, ApkBean model) {
        super.convert(holder, model);
        ItemApkManagerStyleBinding binding = holder.getDataBinding();
        binding.ivIcon.setImageDrawable(AppUtils.getAppIcon(model.pkgName));
        // Name and version are read from the system for model.pkgName on every bind, not stored in
        // the bean, and are joined as, for example, "Name(1.0)".
        binding.tvName.setText(AppUtils.getAppName(model.pkgName) + "(" + AppUtils.getAppVersionName(model.pkgName) + ")");
        binding.tvInfo.setText(model.pkgName + "   " + FilePathUtil.getSize(AppUtils.getAppPath(model.pkgName)));
        // Both branches set both views' visibility, because a recycled row otherwise keeps the
        // state from its previous bind.
        if (editMode) {
            binding.ivSelect.setSelected(model.isSelected());
            binding.ivSelect.setVisibility(View.VISIBLE);
            binding.ivMore.setVisibility(View.GONE);
        } else {
            binding.ivSelect.setVisibility(View.GONE);
            binding.ivMore.setVisibility(View.VISIBLE);
        }
    }
}
