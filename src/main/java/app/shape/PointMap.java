/*
 * Keeps chart points keyed by integer index in a public HashMap, iterates their values in hash
 * order, and deep-copies them onto another sheet. isValid walks every point through iterator() and
 * returns true only when each point carries at most one format, that format is a ShapeFormat, and
 * nothing is left of its properties once defaults, three fixed key/value pairs and four fixed keys
 * are stripped.
 */
package app.shape;

import app.core.Maps;
import app.util.ShapeUtils;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds a collection of chart data points.
 **/
public final class PointMap implements Cloneable, Iterable<ChartPoint> {
	public HashMap<Integer, ChartPoint> points = new HashMap<Integer, ChartPoint>();

	public final boolean isValid() {
		Iterator<ChartPoint> seriesEnum = iterator();
		while (true) {
			if (!seriesEnum.hasNext())
				return true;
			FormatHolder chartPoint = seriesEnum.next();
			// A point with more than one format, or whose single format is not a ShapeFormat,
			// falls through to return false; an empty collection returns true.
			if (chartPoint.getFormats().getCount() <= 1) {
				ShapeFormat lastLayout = null;
				FormatEntry layout = chartPoint.getFormats().get(0);
				if (ShapeFormat.class.isInstance(layout)) {
					lastLayout = (ShapeFormat) layout;
				}
				if (lastLayout != null) {
					PropertyMap attr = (PropertyMap) lastLayout.properties
							.copy();
					int i = 0;
					// i is not advanced after removeAt, so the scan does not step past the entry
					// now sitting at index i.
					while (i < attr.getCount()) {
						int key = attr.keyAt(i);
						Object value = lastLayout
								.getDefault(key);
						if (ShapeUtils.areEqual(attr.get(key), value)) {
							attr.removeAt(i);
						} else {
							i++;
						}
					}
					PropertyMap dpa = new PropertyMap();
					dpa.set(1000, 0);
					dpa.set(1220, 0);
					dpa.set(1650, new UnitValue(240, 2));
					// Keys 1000, 1220 and 1650 are dropped only when they hold exactly these
					// values; any other value keeps the point from passing.
					for (int j = 0; j < dpa.getCount(); j++) {
						int key = dpa.keyAt(j);
						if (ShapeUtils.areEqual(attr.get(key), dpa.get(key))) {
							attr.remove(key);
						}
					}
					attr.remove(1580);
					attr.remove(1610);
					attr.remove(1620);
					attr.remove(1630);
					// a point left without custom properties does not make the collection invalid
					if (attr.getCount() <= 0) {
						continue;
					}
				}
			}
			return false;
		}
	}

	public final PointMap copy(ChartSheet sheet, CloneContext assoc) {
		PointMap pointCollection;
		try {
			pointCollection = (PointMap) clone();
		} catch (CloneNotSupportedException ex) {
			throw new IllegalStateException(ex);
		}
		// clone() is shallow, so the map is replaced to keep the copy from sharing entries with
		// this collection; keys are kept, and each point is cloned and re-owned by the sheet's
		// owner.
		pointCollection.points = new HashMap<Integer, ChartPoint>();
		for (Map.Entry<Integer, ChartPoint> entry : points.entrySet()) {
			ChartPoint chartPoint = entry.getValue();
			ChartPoint chartPointClone = (ChartPoint) chartPoint.cloneFor(true, assoc);
			chartPointClone.owner = sheet.owner;
			Maps.put(pointCollection.points,
					entry.getKey(),
					chartPointClone);
		}
		return pointCollection;
	}

	public final ChartPoint get(int index) {
		return (ChartPoint) Maps.get(points, index);
	}

	public final void put(int key, ChartPoint value) {
		points.put(key, value);
	}

	@Override
	public final Iterator<ChartPoint> iterator() {
		return points.values().iterator();
	}
}
