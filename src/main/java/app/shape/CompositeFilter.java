/*
 * Combines several data filters into one, keeping them in a public list that callers fill. apply
 * runs every filter on the same data in list order, so later filters see the effects of earlier
 * ones. matches requires all filters to agree.
 */
package app.shape;

import java.util.ArrayList;
import java.util.Iterator;

public final class CompositeFilter implements DataFilter {
    public ArrayList<DataFilter> filters = new ArrayList<>();

    @Override // app.shape.DataFilter
    public final void apply(FilterData data) {
        Iterator<DataFilter> it = this.filters.iterator();
        while (it.hasNext()) {
            DataFilter f = it.next();
            f.apply(data);
        }
    }

    @Override // app.shape.DataFilter
    public final boolean matches(FilterData data) {
        // Stops at the first filter that rejects, so later filters are not asked. An empty list
        // matches all data.
        Iterator<DataFilter> it = this.filters.iterator();
        while (it.hasNext()) {
            DataFilter f = it.next();
            if (!f.matches(data)) {
                return false;
            }
        }
        return true;
    }
}
