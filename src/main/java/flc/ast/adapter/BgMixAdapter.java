/*
 * Multi-type adapter over BgMixBean items, with two registered item providers: an empty provider
 * and BgMixProvider. Each item is drawn by the provider whose view type matches its own.
 * BgMixProvider fills the icon and name and marks both as selected from the bean's flag.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.BgMixBean;

import stark.common.basic.adaptermutil.StkEmptyProvider;
import stark.common.basic.adaptermutil.StkProviderMultiAdapter;

public class BgMixAdapter extends StkProviderMultiAdapter<BgMixBean> {

    public BgMixAdapter() {
        super(4);

        addItemProvider(new StkEmptyProvider<>(80));
        addItemProvider(new BgMixProvider());
    }

    public class BgMixProvider extends BaseItemProvider<BgMixBean> {
        @Override
        public void convert(BaseViewHolder holder, BgMixBean bean) {
            holder.setImageResource(R.id.ivBgMixIcon, bean.getBgMixIcon());
            holder.setText(R.id.tvBgMixName, bean.getBgMixName());
            // The name and the icon both take the selected state, so the layout can restyle them
            // together.
            holder.getView(R.id.tvBgMixName).setSelected(bean.isSelected());
            holder.getView(R.id.ivBgMixIcon).setSelected(bean.isSelected());
        }

        @Override
        public int getItemViewType() {
            // Items must report type 1 to be drawn by this provider.
            return 1;
        }

        @Override
        public int getLayoutId() {
            // The views looked up in convert come from this layout.
            return R.layout.item_bg_mix;
        }
    }

}
