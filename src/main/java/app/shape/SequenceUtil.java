/*
 * Reads a table of offsets from a BinaryReader and calls a callback once for each adjacent pair.
 */
package app.shape;

import app.core.BinaryReader;

public final class SequenceUtil {

    /**
     * 遍历列表中的内容，每次获取开始和结束位置。
     *
     * @param s             读取列表内容的来源。
     * @param listSpace     列表的长度。
     * @param reservedSpace 每一项额外占用的长度。
     * @param walker        遍历每一项时的回调。
     * @param error         未使用。
     */
    public static void walkSequence(BinaryReader s,
                                    int listSpace, int reservedSpace,
                                    ItemCallback walker, String error) {

        if (listSpace == 0)
            return;

        // The list holds sl + 1 four-byte offsets plus reservedSpace bytes per item, so sl =
        // (listSpace - 4) / (4 + reservedSpace); e.g. 28 bytes with 8 reserved give 2 items.
        int sl = (listSpace - 4) / (4 + reservedSpace);

        walkIndexed(s, sl, walker);

    }

    public static void walkIndexed(BinaryReader s, int sl,
                                   ItemCallback walker) {

        // All sl + 1 offsets are read before any callback, so the reader sits past the offset
        // table when onItem first runs; item i gets offsets i and i + 1.
        int[] layoutPrevPoints = new int[sl + 1];

        for (int i = 0; i < layoutPrevPoints.length; i++) {
            layoutPrevPoints[i] = s.readInt();
        }

        for (int i = 0; i < sl; i++) {

            int prePoint = layoutPrevPoints[i];

            int curPoint = layoutPrevPoints[i + 1];

            walker.onItem(s, prePoint, curPoint);
        }

    }

}
