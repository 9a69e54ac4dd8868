/*
 * Copies the given items into its own array and, for each requested index, builds a CombinedRegion
 * from the stored mode and items.
 */
package app.shape;

import app.core.RegionFactory;

public final class ClipRegionSource extends RegionFactory {

	public int mode = 0;
	public RegionItem[] items;

	public ClipRegionSource(int mode, RegionItem... regionItems) {
		super(5);
		this.mode = mode;
		RegionItem[] copy = new RegionItem[regionItems.length];
		int j = 0;
		while (j < regionItems.length) {
			copy[j] = regionItems[j];
			j++;
		}
		items = copy;
	}

	@Override
	public final Region createRegion(int index) {
		return new CombinedRegion(mode, items, index);
	}
}
