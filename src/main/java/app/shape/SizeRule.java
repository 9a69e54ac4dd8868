/*
 * Places a block of a measured size inside a given area. Two factors, read from the nodeHorzAlign
 * and nodeVertAlign params, set how the spare width and height are shared on either side of the
 * block.
 */
package app.shape;

import app.core.FloatRect;
import app.core.PackedPoint;
import app.core.SortedStringMap;

/**
 * Places a measured block inside the area given to it, aligned as its nodes are
 * (nodeHorzAlign, nodeVertAlign; centred by default).
 */
public final class SizeRule {
    public final float horizontal, vertical;

    public SizeRule(float horizontal, float vertical) {
        this.horizontal = horizontal;
        this.vertical = vertical;
    }

    public static SizeRule fromParams(SortedStringMap<String> params) {
        String h = params.getOrDefault("nodeHorzAlign", null);
        String v = params.getOrDefault("nodeVertAlign", null);
        // A missing param falls back to centre or middle, and the parsers are given the same
        // defaults.
        return new SizeRule(
                NodeAlignment.horizontalFactor(h == null ? NodeAlignment.CENTER_H : ParamValues.horizontalAlign.parse(h, NodeAlignment.CENTER_H)),
                NodeAlignment.verticalFactor(v == null ? NodeAlignment.MIDDLE_V : ParamValues.verticalAlign.parse(v, NodeAlignment.MIDDLE_V)));
    }

    public FloatRect apply(long size, FloatRect area) {
        // The packed size holds the width as float bits in its low 32 bits. PackedPoint.getY reads
        // the height.
        float w = Float.intBitsToFloat((int) size);
        float h = PackedPoint.getY(size);
        // Each offset is the spare space times its factor. With area x 0 and width 100, w 40 and a
        // factor of 0.5, x is 60 × 0.5 = 30. A block larger than the area gets a negative offset.
        return new FloatRect(area.x + (area.width - w) * horizontal, area.y + (area.height - h) * vertical, w, h);
    }
}
