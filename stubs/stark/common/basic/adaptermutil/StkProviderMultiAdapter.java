// Stand-in for the stark base SDK (not served): a BRVAH adapter whose rows come from item providers.
package stark.common.basic.adaptermutil;

import com.chad.library.adapter.base.BaseProviderMultiAdapter;

import java.util.List;

/** Every item takes the view type given here; a null item takes StkEmptyProvider's blank cell. */
public class StkProviderMultiAdapter<T> extends BaseProviderMultiAdapter<T> {
    private final int mItemType;

    public StkProviderMultiAdapter(int itemType) {
        mItemType = itemType;
    }

    @Override
    protected int getItemType(List<? extends T> data, int position) {
        return data.get(position) == null ? StkEmptyProvider.EMPTY_TYPE : mItemType;
    }
}
