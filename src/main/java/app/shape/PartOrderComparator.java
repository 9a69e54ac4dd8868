/*
 * Orders package part names so the content-types part, the root relationships part and the main
 * document come first, in that order, with every other name after them. Equal ranks, and null
 * arguments, fall back to StringUtil.compare.
 */
package app.shape;

import app.core.MapUtil;
import app.core.StringUtil;
import app.util.IntUtil;
import java.util.Comparator;
import java.util.HashMap;

public final class PartOrderComparator implements Comparator {

    public static HashMap<String, Integer> partOrder = new HashMap<String, Integer>();

    static {
        partOrder.put("/[Content_Types].xml", 0);
        partOrder.put("/_rels/.rels", 1);
        partOrder.put("/word/document.xml", 2);
    }

    @Override
    public final int compare(Object first, Object second) {
        // Arguments must be Strings; anything else throws ClassCastException here.
        String o1 = (String) first;
        String o2 = (String) second;
        if (o1 == null || o2 == null) {
            return StringUtil.compare(o1, o2);
        }
        // Unlisted names share rank 3, after the three listed parts.
        int theta1 = MapUtil.getOrDefault(partOrder, o1, 3);
        int theta2 = MapUtil.getOrDefault(partOrder, o2, 3);

        if (theta1 != theta2) {
            return IntUtil.compare(theta1, theta2);
        }

        return StringUtil.compare(o1, o2);
    }

}
