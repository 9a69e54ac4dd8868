/*
 * Produces a wrap outline for a drawing as one merged PolygonPath, chosen by wrapMode: shape
 * polygons (0, 2), shapes or a traced image (1), collected group polygons (3) or the bounds
 * rectangle (4). getPath computes the outline once into endMap and, on any exception, substitutes
 * the rectangle bounding the content and logs a warning. The second constructor instead fills the
 * Object fields with stacks and maps that putNode, flushPending and findPathBetween use to record
 * ranked runs against tree nodes.
 */
package app.shape;

import java.util.ArrayList;
import java.util.HashMap;

import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ImageNode;
import app.core.ImageTracer;
import app.core.MapUtil;
import app.core.MapWrapper;
import app.core.NodeStack;
import app.core.PackUtil;
import app.core.PointUtil;
import app.core.ShapeNode;

/**
 * Builds the wrap polygon of a drawing; the second constructor sets it up to track nodes by rank instead.
 */
public final class WrapGeometry {
  public ArrayList<ShapeNode> items;
  /**
   * A FloatRect of bounds after the first constructor, a NodeStack after the second.
   */
  public Object stack;
  public StyleDefinition log;
  public Object source;
  /**
   * Either a run-to-node HashMap or the PolygonSet that getPath merges, depending on which
   * constructor and path are used.
   */
  public Object startMap;
  /**
   * Cached wrap path; while it is null, getPath computes it.
   */
  public Object endMap;
  public int wrapMode;
  /**
   * Read as image bytes by buildRectPath; a MapWrapper after the second constructor. PathChecker
   * runs only when it is null.
   */
  public Object cache;

  public WrapGeometry(StyleDefinition wi) {
    items = new ArrayList<>();
    stack = FloatRect.EMPTY;
    this.log = wi;
  }

  public WrapGeometry(StyleDefinition wi, int wrapMode) {
    stack = new NodeStack<>();
    source = new NodeStack<>();
    startMap = new HashMap<>();
    endMap = new HashMap<>();
    items = new ArrayList<>();
    this.log = wi;
    this.wrapMode = wrapMode;
    this.cache = new MapWrapper((HashMap) this.startMap);
  }

  public void flushPending(TreeNode node) {
    // Each pending item is pushed and mapped to node, then the list is emptied.
    for (Ranked p : (ArrayList<Ranked>) (ArrayList) items) this.putNode(p, node);
    items.clear();
  }

  public boolean putNode(Ranked run, TreeNode node) {
    ((NodeStack) stack).push(run);
    // Runs of index 1 are pushed but not mapped; the result says whether a mapping was added.
    if (run.getIndex() != 1)
      ((HashMap) startMap).put(run, node);
    return run.getIndex() != 1;
  }

  public void log(String r) {
    if (log != null)
      log.report(new StatusMessage(1, wrapMode, r));
  }

  public void computeBounds() {
    GroupNode group = (GroupNode) source;
    FloatRect bounds = (FloatRect) stack;
    WrapCollector collector = new WrapCollector();
    collector.bounds = bounds;
    collector.polygons = new PolygonSet(5);
    collector.shapes = new ArrayList<>();
    group.collect(collector);
    startMap = collector.polygons;
  }

  public void collectPaths() {
    for (ShapeNode item : items) {
      PolygonSet localMap = PolygonBuilder.build(item);
      // The first item's polygons seed a new set; later items' polygons are appended to it.
      if (this.startMap == null) {
        this.startMap = new PolygonSet(localMap);
        continue;
      }
      PolygonSet target = (PolygonSet) startMap;
      for (PolygonPath subitem : (ArrayList<PolygonPath>) (ArrayList) localMap.polygons)
        target.add(subitem);
    }
  }

  public void buildRectPath() {
    // Shape polygons win when they yield any; otherwise the image in cache is traced within the
    // bounds, and an empty trace falls back to the four bounds corners, clockwise from top-left.
    if (items.size() != 0) {
      collectPaths();
      if (startMap != null && ((PolygonSet) startMap).count() != 0) {
        return;
      }
    }
    startMap = ImageTracer.trace((byte[]) cache, (FloatRect) stack);
    if (((PolygonSet) startMap).count() == 0) {
      // fall back to the corners of the bounds
      FloatRect bounds = (FloatRect) stack;
      long[] distorted = new long[]{
        PointUtil.pack(bounds.x, bounds.y),
        PointUtil.pack(bounds.getRight(), bounds.y),
        PointUtil.pack(bounds.getRight(), bounds.getBottom()),
        PointUtil.pack(bounds.x, bounds.getBottom())};
      PolygonPath rect = new PolygonPath(distorted);
      startMap = new PolygonSet(rect);
    }
  }

  public ArrayList<TreeNode> findPathBetween(Ranked node) {
    // Looks up both nodes of the run, raises the deeper one to the other's depth, climbs both
    // until they share a parent, then lists nodes from first along owner links up to second;
    // depths 5 and 3 mean first climbs 2. Null when either node is missing.
    TreeNode first = (TreeNode) MapUtil.getOrNull((HashMap) startMap, node);
    TreeNode second = (TreeNode) MapUtil.getOrNull((HashMap) endMap, node);
    int f_nodes = 0;
    TreeNode p = first;
    while (p != null) {
      p = p.getParent();
      ++f_nodes;
    }
    int g_nodes = 0;
    TreeNode q = second;
    while (q != null) {
      q = q.getParent();
      ++g_nodes;
    }
    int min = Math.min(f_nodes, g_nodes);
    for (int i = f_nodes - min; i > 0 && first != null; --i, first = first.getParent()) {
    }
    for (int i = g_nodes - min; i > 0 && second != null; --i, second = second.getParent()) {
    }
    while (first != null && second != null && first.getParent() != second.getParent()) {
      first = first.getParent();
      second = second.getParent();
    }
    if (first != null && second != null) {
      ArrayList<TreeNode> result = new ArrayList<TreeNode>();
      while (first != null && first != second) {
        result.add(first);
        first = first.owner;
      }
      result.add(second);
      return result;
    }
    return null;
  }

  public PolygonPath getPath() {
    // Computed on the first call only; later calls return the cached path.
    if (endMap == null) {
      try {
        switch (this.wrapMode) {
          case 0:
          case 2:
            collectPaths();
            break;
          case 1:
            buildRectPath();
            break;
          case 3:
            computeBounds();
            break;
          case 4:
            startMap = new PolygonSet(new PolygonPath((FloatRect) stack));
            break;
          default:
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: WhatToWrap");
        }
        // A strategy that left startMap null gets an empty set of capacity 5, so merge always has
        // input.
        if (startMap == null)
          startMap = new PolygonSet(5);
        PolygonPath path = GeometryOps.merge((PolygonSet) startMap);
        endMap = path;
        if (cache == null) PathChecker.check(path);
      } catch (Exception ex) {
        // On any failure the content is rebuilt per mode (items, an image node at the bounds, or
        // source) and its bounding rectangle is used instead; wrapMode 4 reaches the default case
        // and throws.
        GroupNode alt;
        switch (this.wrapMode) {
          case 0:
          case 2:
            alt = new GroupNode();
            alt.addAll(items);
            break;
          case 1:
            alt = new GroupNode();
            alt.add(new ImageNode(PointUtil.pack(((FloatRect) stack).x, ((FloatRect) stack).y),
              PackUtil.packSize(((FloatRect) stack).width, ((FloatRect) stack).height),
              (byte[]) cache));
            break;
          case 3:
            alt = (GroupNode) source;
            break;
          default:
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: WhatToWrap");
        }
        FloatRect rect = BoundsCalculator.compute(
          false,
          false,
          alt);
        endMap = new PolygonPath(rect);
        if (log != null) Warnings.emit(65536, 4, "Tight wrapping error. Using square instead.", log);
      }
    }
    return (PolygonPath) endMap;
  }
}
