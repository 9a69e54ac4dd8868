/*
 * Builds the drawable outline for a shape item and, when the layer asks for one, a bevel around
 * its first subpath. applyBevel first stores helpers on the content: a smoother and path set when
 * the layer has a bevel size, and a BevelBuilder when the bevel type suits the shape kind. It then
 * reshapes the subpaths, passes them through the optional substitution and smoothing, and hands
 * each result to the same Outline through setSubpaths. For the bevel it offsets the first selected
 * subpath inward with the style's Offsetter and fills the band between the original ring and the
 * inset ring with quads whose layout depends on the builder's mode. The offsetter's rings and
 * anchor are shared across segments, so they are cleared after each segment. Finally a
 * ShapeRenderer2 is built from the outline, and the item is marked applied.
 */
package app.shape;

import app.core.Callback;
import app.core.Flags;
import app.core.KeyCodec;
import app.core.KeyList;
import app.core.KeyLists;
import app.core.KeySequence;
import app.core.LineStyle;
import app.core.ListUtils;
import app.core.Messages;
import app.core.NumberWords;
import app.core.Offsetter;
import app.core.Outline;
import app.core.PathMath;
import app.core.PdfUtils;
import app.core.PointList;
import app.core.Polyline;
import app.core.Ring;
import app.core.SortKey;
import app.core.StrokeStyle;
import app.core.Subpath;
import app.core.Vertex;
import app.core.Bounds;
import java.util.Collections;
import java.util.Iterator;

/**
 * Shape item whose content is beveled in applyBevel; the host is the style definition that
 * receives error reports.
 */
public final class BevelShape extends ShapeItem {
    public StyleDefinition host;

    @Override
    public final void applyBevel() {
        // When the cast gives null, every step is skipped and only the applied flag is set.
        ShapeContent content = (ShapeContent)this.content;

        ShapeLayer layer;

        if (content != null) {
            layer = this.layer;

            // A positive bevel size is the only trigger for the smoother and path set that are
            // used further down.
            if (layer.bevelSize > 0.0F) {
                content.smoother = new PathSmoother(5);
                content.pathSet = new PathSet();
            }

            if (layer.hasBevel) {
                int bevelType = layer.bevelType;
                boolean unsupported;

                // Only bevel types 0, 1, 3 and 4 are accepted; any other type is reported and no
                // builder is made.
                if (bevelType != 0 && bevelType != 1 && bevelType != 3 && bevelType != 4) {
                    ErrorReporter.report(this.host, 16711680, 4, "Unsupported bevel type for shape.");
                } else {
                    int shapeKind = layer.shapeKind;

                    // Some shape kinds reject every accepted bevel type, while kind 183 rejects
                    // only type 1. For example, kind 183 with type 3 gets a builder, but kind 183
                    // with type 1 is reported and gets none.
                    if (shapeKind == 73 || shapeKind == 99 || shapeKind == 115 || shapeKind == 131
                            || (shapeKind == 183 ? bevelType == 1 : shapeKind == 233)) {
                        unsupported = true;
                    } else {
                        unsupported = false;
                    }

                    if (unsupported) {
                        String msg = Messages.format("Unsupported bevel \"{0}\" type for shape \"{1}\".",
                            bevelType, this.layer.shapeKind);

                        ErrorReporter.report(this.host, 16711680, 4, msg);
                    }

                    if (!unsupported) {
                        content.bevel = new BevelBuilder(this.layer, this.host, new BevelStyle(13));
                    }
                }
            }

            // From here on, every stage works on this array and its polylines, and several of them
            // change it in place.
            Subpath[] subpaths = content.getSubpaths();

            if (subpaths.length != 0) {
                PointList target = subpaths[0];

                boolean skipFrame = false;

                // Thinning applies only when the first subpath holds a single polyline of at least
                // 300 points and the content kind is not in the excluded set.
                if (target.size() <= 1 && ((Polyline)target.get(0)).size() >= 300) {
                    int kind = content.kind;
                    if (kind != 53 &&
                            kind != 99 &&
                            kind != 101 &&
                            kind != 131) {
                        skipFrame = true;
                    }
                }

                // keep only every second point of a single large polyline
                if (skipFrame) {
                    Polyline base = (Polyline)target.get(0);

                    // The new polyline keeps the closed flag of the source. Its size argument is
                    // half the source size, matching the even-index points kept.
                    PointList filtered = new Polyline(base.size() / 2, base.closed);

                    for (int j = 0; j < base.size(); j++) {
                        // Keeps the points at even indices. With 301 points this keeps indices 0,
                        // 2, …, 300, which is 151 points.
                        if (j % 2 == 0)
                            filtered.add(base.get(j));
                    }

                    // The first polyline of the first subpath is replaced in place, so every later
                    // stage sees the thinned version.
                    target.points.set(0, filtered);
                }

                BevelBuilder builder = content.bevel;

                // Estimates how many subpaths the beveled output will need. It starts at one slot
                // per input subpath and adds the quads expected for the selected subpath.
                int iterations = 0;

                if (builder != null) {
                    iterations = subpaths.length;

                    // Counts the passes of the interpolation loop in modes 0 and 1. With step 0.09
                    // this is (int)(11.11 + 1) = 12, and with step 0.03 it is (int)(33.33 + 1) =
                    // 34, which matches the number of t values below 1 in the loop further down.
                    int iterationCount = (int)(1.0F / (builder.mode != 1 ? 0.03F : 0.09F) + 1.0F);

                    for (int j = 0; j < subpaths.length; j++) {
                        Subpath sp = subpaths[j];
                        // Only index 0 can be selected, and only when it has a line style or has
                        // no stroke. The bevel loop below repeats this same test, so the estimate
                        // and the build agree.
                        boolean selected = j <= 0 && (sp.lineStyle != null || sp.stroke == null);

                        if (selected) {
                            for (Object item : sp.points) {
                                Polyline section = (Polyline)item;

                                // Modes 0 and 1 emit one quad per point per pass, mode 3 emits two
                                // quads per point, and mode 4 emits one.
                                if (builder.mode == 0 || builder.mode == 1)
                                    iterations += section.size() * iterationCount;
                                else if (builder.mode == 3)
                                    iterations += section.size() * 2;
                                else if (builder.mode == 4)
                                    iterations += section.size();
                            }
                        }
                    }
                }

                int entryCount = 0;
                NumberWords pathSet = content.pathSet;

                // The path set counts its entries from the subpaths, and that count sizes the
                // Outline.
                if (pathSet != null)
                    entryCount = pathSet.countEntries(subpaths);

                int subpathCount = subpaths.length;
                content.outline = new Outline(subpathCount, subpathCount, entryCount, iterations);

                // Kind 125 content gets its six-point polylines split into triangles before any
                // other processing.
                if (content.kind == 125) {
                    int i = 0;

                    for (int len = subpaths.length; i < len; i++) {
                        PointList sp = subpaths[i];

                        for (int j = 0; j < sp.size(); j++) {
                            PointList segment = (Polyline)sp.get(j);

                            // split a six-point polyline whose third and sixth points coincide into two triangles
                            if (segment.size() == 6 && (
                                ((Vertex)segment.get(2)).x == ((Vertex)segment.get(5)).x &&
                                    ((Vertex)segment.get(2)).y == ((Vertex)segment.get(5)).y
                            )) {
                                // Stepping j back after the removal makes the loop revisit the
                                // element that shifted into slot j. The two appended halves have
                                // three points each, so they are never split again when the loop
                                // reaches them.
                                sp.points.remove(j);
                                j--;

                                Polyline half = new Polyline();
                                half.add(segment.get(0));
                                half.add(segment.get(1));
                                half.add(segment.get(2));
                                half.closed = true;

                                sp.add(half);
                                half = new Polyline();
                                half.add(segment.get(3));
                                half.add(segment.get(4));
                                half.add(segment.get(5));
                                half.closed = true;

                                sp.add(half);
                            }
                        }
                    }
                }

                // A LineStyle is built from the content flags only when Flags.test does not match
                // NONE; otherwise the substitution receives null.
                LineStyle style = !Flags.test(content.flags, Flags.NONE) ?
                    new LineStyle(content.flags) : null;

                StrokeStyle firstStroke = null;

                // With an even count above one, the odd-indexed subpaths are checked. If each has
                // no line style and does have a stroke, the stroke at index 1 is passed on. For
                // example, with four subpaths, indices 1 and 3 are checked.
                if (subpaths.length > 1 && subpaths.length % 2 == 0) {
                    boolean allStroked = true;
                    for (int j = 1; j < subpaths.length && allStroked; j += 2) {
                        allStroked = subpaths[j].lineStyle == null && subpaths[j].stroke != null;
                    }

                    if (allStroked)
                        firstStroke = subpaths[1].stroke;
                }

                if (pathSet != null) {
                    // With several subpaths, and a kind other than 106, only the first subpath
                    // goes through substitution, limited by the outline's vertex capacity.
                    // Otherwise all subpaths go through, limited by the outline's current subpath
                    // count.
                    if (subpaths.length > 1 && content.kind != 106) {
                        Outline out = content.outline;

                        out.setSubpaths(pathSet.applySubstitution(
                            new Subpath[]{subpaths[0]},
                            content.offsetB, firstStroke, style, out.vertexCapacity));
                    } else {
                        Outline out = content.outline;

                        out.setSubpaths(pathSet.applySubstitution(
                            subpaths,
                            content.offsetB, firstStroke, style,
                            ((Subpath[])out.subpaths.toArray(new Subpath[0])).length));
                    }
                }

                if (content.smoother != null) {
                    Outline out = content.outline;

                    // Smoothing takes the original subpaths array and an offset equal to the sum
                    // of the content's two offsets.
                    out.setSubpaths(PathSmoother.smooth(subpaths, content.offsetA + content.offsetB));
                }

                BevelBuilder bevel = content.bevel;

                if (bevel != null) {
                    Outline out = content.outline;

                    // The result array is sized from the outline's subpath capacity. The count
                    // field is the write cursor, and every slot written below advances it.
                    int size = out.subpathCapacity;

                    bevel.count = 0;
                    bevel.result = new Subpath[size];

                    for (int j = 0; j < subpaths.length; j++) {
                        Subpath sp = subpaths[j];
                        boolean selected = j <= 0 && (sp.lineStyle != null || sp.stroke == null);

                        // Subpaths that are not selected are copied through unchanged, in their
                        // original order.
                        if (!selected)
                            bevel.result[bevel.count++] = sp;
                        else {
                            Subpath[] slots = bevel.result;
                            // The slot for the beveled subpath is reserved before its quads are
                            // appended. This keeps the beveled path ahead of its quads in the
                            // result, and slot is filled only once all of its segments are done.
                            int slot = bevel.count;
                            bevel.count = slot + 1;

                            // When the subpath has more than one polyline, the offset is repeated
                            // with shrinking sizes until it yields a single ring.
                            boolean multiple = sp.size() > 1;

                            Subpath beveled = new Subpath(sp.segmentCount, 1, sp.kind, null, sp.lineStyle);

                            for (int k = 0; k < sp.size(); k++) {
                                Polyline segment = (Polyline)sp.get(k);
                                int pointCount = segment.size();
                                long[] keys = new long[pointCount];

                                for (int l = 0; l < segment.size(); l++) {
                                    Vertex v = (Vertex)segment.get(l);

                                    // Each vertex is packed into one long. The x value is later
                                    // recovered from the low 32 bits as float bits, and y comes
                                    // from unpackY.
                                    keys[l] = KeyCodec.pack((float)v.x, (float)v.y);
                                }

                                BevelStyle offsetStyle = bevel.style;
                                float size0 = bevel.size;

                                // Mode 3 splits the bevel into two bands, so each offset uses half
                                // the size.
                                if (bevel.mode == 3)
                                    size0 /= 2.0F;

                                KeyList ring = new KeySequence(pointCount);

                                for (int l = 0; l < pointCount; l++) {
                                    SortKey key = new SortKey(Float.intBitsToFloat((int)keys[l]), KeyCodec.unpackY(keys[l]));
                                    ListUtils.append(ring.items, key);
                                }

                                KeyLists source = new KeyLists((byte)0);
                                ListUtils.append(source.items, ring);
                                KeyLists result = new KeyLists((byte)0);
                                // The sign of the offset comes from the winding that
                                // PathMath.isClockwise reports. It is +1 when that call returns
                                // false and -1 otherwise, and the same flag decides below whether
                                // the offset ring is reversed.
                                boolean clockwise = !PathMath.isClockwise(source.get(0));
                                float sign = clockwise ? 1.0F : -1.0F;
                                Offsetter offsetter = (Offsetter)offsetStyle.target;

                                Iterator iterator = source.iterator();

                                while (iterator.hasNext()) {
                                    KeyList path = (KeySequence)iterator.next();
                                    int last = path.getCount() - 1;

                                    // Empty paths are skipped; a path needs a last index of at
                                    // least 0 to be parsed.
                                    if (last < 0)
                                        continue;

                                    Ring parsed = new Ring();
                                    parsed.closure = 2;

                                    // drop trailing points that repeat the first one
                                    while (last > 0 && SortKey.same((SortKey)path.get(0), (SortKey)path.get(last)))
                                        --last;

                                    parsed.keys.items.ensureCapacity(last + 1);
                                    // The first point is always kept. Each later point is appended
                                    // only when it differs from the last kept point, so runs of
                                    // equal points collapse to one.
                                    ListUtils.append(parsed.keys.items, path.get(0));

                                    int top = 0;
                                    int lowest = 0;

                                    for (int i = 1; i <= last; i++) {
                                        if (!SortKey.same((SortKey)parsed.keys.get(top), (SortKey)path.get(i))) {
                                            ++top;
                                            ListUtils.append(parsed.keys.items, path.get(i));

                                            // lowest tracks the kept point with the largest y,
                                            // with ties going to the smaller x. For the points
                                            // (0,0), (5,4) and (2,4), the index of (2,4) wins.
                                            if (((SortKey)path.get(i)).y > ((SortKey)parsed.keys.get(lowest)).y ||
                                                ((SortKey)path.get(i)).y == ((SortKey)parsed.keys.get(lowest)).y &&
                                                    ((SortKey)path.get(i)).x < ((SortKey)parsed.keys.get(lowest)).x)
                                                lowest = top;
                                        }
                                    }

                                    // A ring is registered only when it has at least three
                                    // distinct points, since top counts kept points minus one.
                                    if (top >= 2) {
                                        offsetter.ring.rings.size();
                                        ListUtils.append(offsetter.ring.rings, parsed);

                                        long anchorRing = offsetter.anchor.x;
                                        SortKey anchor;

                                        // A negative anchor ring index means no anchor exists yet,
                                        // so this ring's extreme point becomes the anchor.
                                        if (anchorRing < 0L) {
                                            anchor = new SortKey(offsetter.ring.rings.size() - 1, lowest);
                                        } else {
                                            SortKey current = (SortKey)((Ring)offsetter.ring.rings.get((int)anchorRing))
                                                .keys.get((int)offsetter.anchor.y);

                                            // An existing anchor is kept unless the new ring's
                                            // extreme point has a larger y, or an equal y and a
                                            // smaller x. When the anchor is kept, the continue
                                            // leaves it unchanged.
                                            if (((SortKey)parsed.keys.get(lowest)).y <= current.y &&
                                                (((SortKey)parsed.keys.get(lowest)).y != current.y ||
                                                    ((SortKey)parsed.keys.get(lowest)).x >= current.x)
                                            )
                                                continue;

                                            anchor = new SortKey(offsetter.ring.rings.size() - 1, lowest);
                                        }

                                        offsetter.anchor = anchor;
                                    }
                                }

                                Bounds bx = PathMath.bounds(source);
                                float dx = bx.maxX - bx.minX;
                                float dy = bx.maxY - bx.minY;
                                // The offset size is capped at half the smaller side of the
                                // bounding box. A 40 by 10 box with size 8 gives a cap of 5, so
                                // the size becomes 5.
                                float as = Math.min(dy, dx) / 2.0F;

                                if (size0 > as)
                                    size0 = as;

                                if (multiple) {
                                    // Each pass offsets by the current size and then lowers it by
                                    // 2. The loop stops when exactly one path comes back or the
                                    // size is no longer positive. The final size also feeds the
                                    // nearest-point search below.
                                    while (result.getCount() != 1 && size0 > 0.0F) {
                                        ((Offsetter)offsetStyle.target).offset(result, size0 * sign);
                                        size0 -= 2.0F;
                                    }
                                } else {
                                    ((Offsetter)offsetStyle.target).offset(result, sign * size0);
                                }

                                long[] offsetKeys;
                                // An empty offset result leaves offsetKeys null. This later
                                // produces the unsupported-options report and keeps the original
                                // segment.
                                if (result.getCount() == 0) {
                                    offsetKeys = null;
                                } else {
                                    KeyList offsetPath = (KeySequence)result.get(0);

                                    // Reversing keeps the offset ring in the same direction as the
                                    // original when the clockwise flag is set.
                                    if (clockwise)
                                        Collections.reverse(offsetPath.items);

                                    int count = offsetPath.getCount();
                                    offsetKeys = new long[count];

                                    for (int i = 0; i < offsetPath.getCount(); i++) {
                                        offsetKeys[i] = KeyCodec.pack(((SortKey)offsetPath.get(i)).x, ((SortKey)offsetPath.get(i)).y);
                                    }

                                    // rotate the offset ring so it starts next to the first original point
                                    if (pointCount == count) {
                                        long near = PdfUtils.intersectOffsets(
                                            keys[pointCount - 1], keys[0], keys[1], size0)[0];

                                        double nearest = Double.MAX_VALUE;
                                        int start = 0;

                                        for (int i = 0; i < count; i++) {
                                            double distance = PdfUtils.segmentLength(offsetKeys[i], near);

                                            if (nearest > distance) {
                                                start = i;
                                                nearest = distance;
                                            }
                                        }

                                        long[] tmp = new long[count];
                                        int to = 0;
                                        int from = start;

                                        // The ring is copied from start to the end and then
                                        // wrapped around to the front. With count 5 and start 2,
                                        // the order becomes 2, 3, 4, 0, 1.
                                        while (from < count) {
                                            tmp[to] = offsetKeys[from];
                                            from++;
                                            to++;
                                        }

                                        for (int i = 0; i < start; i++)
                                            tmp[to++] = offsetKeys[i];

                                        offsetKeys = tmp;
                                    }
                                }

                                Offsetter offsetter0 = (Offsetter)offsetStyle.target;
                                // Clearing the rings and resetting the anchor index to -1 lets the
                                // next segment's offset start from an empty offsetter.
                                offsetter0.ring.rings.clear();
                                offsetter0.anchor.x = -1L;

                                if (offsetKeys == null) {
                                    offsetKeys = null;
                                } else if (pointCount > offsetKeys.length || bevel.kindCode == 72) {
                                    int diff = pointCount - offsetKeys.length;

                                    // For originals of 151 to 349 points that lost more than 10
                                    // points, the original keys are spread onto the offset ring
                                    // directly. Other cases first build one offset corner per
                                    // original point.
                                    if (pointCount > 150 && pointCount < 350 && diff > 10)
                                        offsetKeys = BevelBuilder.spread(keys, offsetKeys);
                                    else {
                                        long[] extra = new long[pointCount];

                                        float inset = bevel.size;
                                        if (bevel.mode == 3)
                                            inset /= 2.0F;

                                        int last = pointCount - 1;

                                        long prev = keys[last];
                                        long before = 0L;
                                        long current = 0L;
                                        int index = 0;

                                        // Walks the closed ring with prev, current and next. At
                                        // index 0, prev is the last point and next is keys[1].
                                        // Later indices take prev from the previous current and
                                        // wrap next to keys[0] at the end. Because index 0 reads
                                        // keys[1], this branch relies on at least two points.
                                        while (index < pointCount) {
                                            long next;

                                            if (index == 0) {
                                                current = keys[index];
                                                next = keys[index + 1];
                                            } else {
                                                next = index == last ? keys[0] : keys[index + 1];
                                                prev = before;
                                            }

                                            // Each extra point is the first element that
                                            // intersectOffsets returns for the corner at current,
                                            // using the inset size. Mode 3 halves that size, as it
                                            // does for the offset.
                                            extra[index] = PdfUtils.intersectOffsets(prev, current, next, inset)[0];

                                            index++;
                                            before = current;
                                            current = next;
                                        }

                                        offsetKeys = BevelBuilder.spread(extra, offsetKeys);
                                    }
                                }

                                Polyline inner;

                                if (offsetKeys == null) {
                                    inner = null;
                                } else {
                                    float depth = bevel.inset;

                                    // Mode 0 lowers the inner depth by a third, so an inset of 9
                                    // gives a depth of 6.
                                    if (bevel.mode == 0)
                                        depth -= depth / 3.0F;

                                    inner = new Polyline(true);

                                    for (int i = 0; i < offsetKeys.length; i++) {
                                        long pt = offsetKeys[i];
                                        // Inner vertices are unpacked like the original keys, and
                                        // the depth becomes the vertex's third coordinate.
                                        inner.add(new Vertex(Float.intBitsToFloat((int)pt), KeyCodec.unpackY(pt), depth));
                                    }
                                }

                                if (inner == null) {
                                    // Without an inner ring the original segment is kept as is,
                                    // and the problem is reported to the builder's host.
                                    beveled.add(segment);
                                    ErrorReporter.report(bevel.host, 16711680, 4, "Unsupported bevel options for shape.");
                                } else {
                                    int mode = bevel.mode;

                                    if (mode == 0 || mode == 1) {
                                        float step;

                                        if (mode == 1)
                                            step = 0.09F;
                                        else
                                            step = 0.03F;

                                        float t = 0.0F;

                                        // Each pass draws one quad per edge, between the lerps at
                                        // t and t+step from the original edge toward the matching
                                        // inner edge. With step 0.09 the bands start at t = 0,
                                        // 0.09, …, 0.99.
                                        while (t < 1.0F) {
                                            for (int i = 0; i < segment.size(); ++i) {
                                                float nextT = t + step;

                                                // The outer endpoints are copied before lerp, so the
                                                // segment's own vertices are not passed to it.
                                                Vertex from = (Vertex)((Vertex)segment.points.get(i)).copy();

                                                // The last edge wraps from the final point back to
                                                // point 0. The inner ring is indexed the same way,
                                                // so it needs at least as many points as the
                                                // segment.
                                                Vertex to = (Vertex)(i < segment.size() - 1 ?
                                                    segment.get(i + 1) : segment.get(0));

                                                to = (Vertex)to.copy();

                                                Vertex innerFrom = (Vertex)inner.points.get(i);
                                                Vertex innerTo = (Vertex)(i < segment.size() - 1 ?
                                                    inner.get(i + 1) : inner.get(0));

                                                Vertex start = bevel.lerp(from, t, innerFrom);
                                                Vertex end = bevel.lerp(to, t, innerTo);
                                                Vertex startNext = bevel.lerp(from, nextT, innerFrom);
                                                Vertex endNext = bevel.lerp(to, nextT, innerTo);

                                                Vertex[] quad = new Vertex[]{start, startNext, endNext, end};
                                                bevel.result[bevel.count] = BevelBuilder.makeSubpath(quad, sp);

                                                ++bevel.count;
                                            }

                                            t += step;
                                        }
                                    } else if (mode != 3) {
                                        // Mode 4 joins each original edge straight to its inner
                                        // edge with a single quad. Modes outside 0, 1, 3 and 4 add
                                        // no quads but still keep the inner ring.
                                        if (mode == 4) {
                                            int pointTotal = segment.size();

                                            for (int i = 0; i < pointTotal; i++) {
                                                int next = i < pointTotal - 1 ? i + 1 : 0;

                                                Vertex[] quad = new Vertex[]{(Vertex)segment.get(i), (Vertex)inner.get(i),
                                                    (Vertex)inner.get(next), (Vertex)segment.get(next)};

                                                bevel.result[bevel.count] = BevelBuilder.makeSubpath(quad, sp);
                                                ++bevel.count;
                                            }
                                        }
                                    } else {
                                        for (int i = 0; i < segment.size(); i++) {
                                            int next = i < segment.size() - 1 ? i + 1 : 0;

                                            // Copies of the inner points with weight 0 form a
                                            // middle ring. The outer quad runs from the original
                                            // edge to this ring, and the inner quad runs from this
                                            // ring to the weighted inner ring.
                                            Vertex flat = (Vertex)((Vertex)inner.get(i)).copy();
                                            Vertex flatNext = (Vertex)((Vertex)inner.get(next)).copy();
                                            flat.weight = 0.0;
                                            flatNext.weight = 0.0;

                                            Vertex[] outerQuad = new Vertex[]{(Vertex)segment.get(i), flat, flatNext, (Vertex)segment.get(next)};

                                            bevel.result[bevel.count] = BevelBuilder.makeSubpath(outerQuad, sp);
                                            ++bevel.count;

                                            Vertex[] innerQuad = new Vertex[]{flat, (Vertex)inner.get(i), (Vertex)inner.get(next), flatNext};

                                            bevel.result[bevel.count] = BevelBuilder.makeSubpath(innerQuad, sp);
                                            ++bevel.count;
                                        }
                                    }

                                    // The inner ring becomes the beveled subpath's polyline,
                                    // standing in for the original segment.
                                    beveled.add(inner);
                                }
                            }

                            // The reserved slot is filled only after all segments are processed,
                            // so the quads written earlier stay at their positions.
                            slots[slot] = beveled;
                        }
                    }

                    // When fewer slots were used than allocated, only the filled prefix is handed
                    // to the outline.
                    if (bevel.count < bevel.result.length) {
                        Subpath[] trimmed = new Subpath[bevel.count];

                        for (int i = 0; i < bevel.count; i++) {
                            trimmed[i] = bevel.result[i];
                        }

                        out.setSubpaths(trimmed);
                    } else {
                        out.setSubpaths(bevel.result);
                    }
                } else {
                    Outline out = content.outline;

                    // Without a builder, the reshaped subpaths go to the outline unchanged.
                    out.setSubpaths(subpaths);
                }
            }

            Outline outline = content.outline;
            // The renderer is told whether the outline ended up with any inner or outer content.
            boolean hasStuff = outline.inner.size() > 0 || outline.outer.size() > 0;

            ShapeLayer current = this.layer;

            int shapeKind = current.shapeKind;
            Float.intBitsToFloat((int)current.colorBits);
            KeyCodec.unpackY(this.layer.colorBits);

            ShapeLayer target = this.layer;

            int sortKey = target.sortKey;
            StyleDefinition host = this.host;

            // The renderer's size is the bevel size plus the layer's extra size.
            float totalSize = target.bevelSize + target.extraSize;

            this.renderer = new ShapeRenderer2(target, totalSize, hasStuff, host);
            this.renderer.bounds = this.bounds;
        }

        // Set even when there is no content, so the item counts as applied either way.
        this.applied = true;
    }

    @Override
    public final ContentNode createContent() {
        ShapeLayer layer = this.layer;
        // New content takes the layer's base width, bevel size, shape kind and scale. The bevel
        // size given here is the one applyBevel later checks through the layer to decide on
        // smoothing.
        return new ShapeContent(layer.baseWidth, layer.bevelSize, layer.shapeKind, layer.scale);
    }

    public BevelShape(ShapeLayer layer, Callback<Object> callback, StyleDefinition host) {
        // Passes the layer to the superclass with the fixed value 1 and keeps the host as the
        // target for error reports in applyBevel.
        super(layer, 1);
        this.host = host;
    }
}
