/*
 * Multi-type adapter for video filters: after an empty-view provider, VideoFilterItemProvider
 * binds view type 1 rows of item_pic_filter with the filter's icon, name and selection marker.
 */
package flc.ast.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import cylxx.bbxh.kiet.R;

import flc.ast.bean.VideoFilterBean;

import stark.common.basic.adaptermutil.StkEmptyProvider;
import stark.common.basic.adaptermutil.StkProviderMultiAdapter;
import stark.common.basic.view.RoundImageView;

public class VideoFilterAdapter extends StkProviderMultiAdapter<VideoFilterBean> {

    public VideoFilterAdapter() {
        super(1);
        addItemProvider(new StkEmptyProvider<>(108));
        addItemProvider(new VideoFilterItemProvider());
    }

    public class VideoFilterItemProvider extends BaseItemProvider<VideoFilterBean> {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_pic_filter;
        }

        @Override
        public void convert(BaseViewHolder helper, VideoFilterBean item) {
            // getView is generic, so the view with this id must be a RoundImageView or the
            // assignment throws ClassCastException.
            RoundImageView ivPicFilterImage = helper.getView(R.id.ivPicFilterShowImage);
            Glide.with(getContext()).load(item.getFilterIcon()).into(ivPicFilterImage);
            helper.setText(R.id.tvPicFilterName, item.getFilterName());
            // Unselected filters hide the marker with GONE; selection is read from each bean, so a
            // change needs those rows rebound.
            helper.setGone(R.id.ivPicFilterSelector, !item.isSelected());
        }
    }
}
