/*
 * Builds a grid of linked PathNode corners from clipped rectangles and turns their edge paints
 * into border drawing calls. Nodes in one row are chained by next and prev, rows are chained by
 * rowNext and rowPrev, and head is the first node of the first row. addClipSegment and addSegment
 * grow the grid, using the cursor fields as shared state. finish or build then classify every node
 * and emit crossings, secondary and primary borders in that order. They then reset all state so
 * the outliner can be reused.
 */
package app.shape;

import app.core.FloatRect;
import app.core.GroupNode;
import app.core.ImageExporter;
import app.core.ListUtil;
import app.core.PointPacker;
import app.layout.CssLayoutHelper;
import java.util.ArrayList;

public final class PathOutliner {

  public BorderPainter emitter;
  /**
   * First node of the first row; it is non-null exactly when the grid has nodes.
   */
  public PathNode head;
  /**
   * The insertion point is the current row's start node, frontCursor is the node at that row's
   * right end, and backCursor is the matching node in the row below.
   */
  public PathNode subpathStart;
  public PathNode frontCursor;
  public PathNode backCursor;
  public java.util.ArrayList<PathNode> pool;
  /**
   * Only mode 0 passes true to drawBorder, and mode 2 also makes classifyEdges align the row
   * spans.
   */
  public int mode;
  /**
   * Node that advance() moves to when the next row starts.
   */
  public PathNode pending;

  public PathOutliner(int mode) {
    this.mode = mode;
    emitter = new BorderPainter();
    pool = new java.util.ArrayList();
  }

  /**
   * An edge whose paint reports isEmpty has its width trimmed from the rectangle before the merge;
   * e.g. x 10, width 100 and such a left edge of width 2 give x 12, width 98.
   */
  public final void addClipSegment(FloatRect rect, Paint leftEdge, Paint rightEdge, Paint topEdge, Paint bottomEdge) {
    float x = rect.x;
    float y = rect.y;
    float width = rect.width;
    float height = rect.height;
    float epsilon = 0.005F;
    if (leftEdge.isEmpty()) {
      x += leftEdge.getWidth();
      width -= leftEdge.getWidth();
    }
    if (rightEdge.isEmpty()) {
      width -= rightEdge.getWidth();
    }
    if (topEdge.isEmpty()) {
      y += topEdge.getWidth();
      height -= topEdge.getWidth();
    }
    if (bottomEdge.isEmpty()) {
      height -= bottomEdge.getWidth();
    }
    long origin = PointPacker.pack(x, y);

    PathNode node2;
    // The very first segment creates the grid's first node at the rectangle origin.
    if (subpathStart == null) {
      subpathStart = newNode();
      node2 = subpathStart;
      node2.position = origin;
      head = node2;
    }
    // A rectangle starting more than 0.005 below the current row start opens a new row node
    // beneath it, and advance() switches to that row.
    if (PointPacker.unpackY(origin) - PointPacker.unpackY(subpathStart.position) > epsilon) {
      pending = newNode();
      node2 = pending;
      node2.position = origin;
      node2 = subpathStart;
      node2.rowNext = pending;
      pending.rowPrev = node2;
      pending.frontPaint = Paint.NONE;
      advance();
    }
    // A row with no right-hand node gets one at x plus width on the row's y, carrying the top edge
    // paint.
    if (frontCursor == null) {
      frontCursor = newNode();
      node2 = frontCursor;
      node2.position = PointPacker.pack(x + width,
              PointPacker.unpackY(subpathStart.position));
      node2.backPaint = topEdge;
      PathNode start = subpathStart;
      start.next = node2;
      node2.prev = start;
    }

    // find the node at or after the segment's left edge
    PathNode adjNode = subpathStart;
    // X is read from the low 32 bits of the packed position, and the walk stops at the last node
    // even when x lies beyond it.
    while (x - Float.intBitsToFloat((int) adjNode.position) > epsilon && !adjNode.isLast()) {
      adjNode = adjNode.next;
    }
    PathNode nextNode;
    // There are three cases. If x matches a node within 0.005, that node is used. If x lies past
    // the last node, a node with no paint is split off there. Otherwise a node is inserted before
    // the found one, painted NONE when the found node is flipped and with its top paint when it is
    // not.
    if (Math.abs(x - Float.intBitsToFloat((int) adjNode.position)) < epsilon) {
      nextNode = adjNode.next;
    }
    else if (x > Float.intBitsToFloat((int) adjNode.position)) {
      adjNode = adjNode.splitAt(x);
      ListUtil.add(pool, adjNode);
      adjNode.backPaint = Paint.NONE;
      nextNode = null;
    }
    else {
      boolean flipped = adjNode.isFlipped();
      PathNode inserted = adjNode.insertAt(x);
      if (flipped) {
        ListUtil.add(pool, inserted);
        inserted.backPaint = Paint.NONE;
      }
      else {
        ListUtil.add(pool, inserted);
        inserted.backPaint = adjNode.paintTop();
      }
      nextNode = adjNode;
      adjNode = inserted;
    }
    // nextNode is null when a split at the row's end left nothing to its right.
    subpathStart = adjNode;
    frontCursor = nextNode;

    float extent = x + width;
    PathNode cursor = frontCursor;
    PathNode last = subpathStart;
    // Every node left of x plus width by more than 0.005 has the top edge merged into its back
    // paint.
    while (cursor != null && extent - Float.intBitsToFloat((int) cursor.position) > epsilon) {
      cursor.backPaint = Paint.combine(cursor.paintTop(), topEdge);
      last = cursor;
      cursor = cursor.next;
    }
    // The span ends in one of three ways. Past the last node, a split carries only the top edge.
    // On a match within 0.005, the paints are merged. Otherwise a split before the cursor takes
    // the cursor's top paint merged with the top edge.
    if (cursor == null) {
      cursor = last.splitAt(extent);
      ListUtil.add(pool, cursor);
      cursor.backPaint = topEdge;
    }
    else if (Math.abs(extent - Float.intBitsToFloat((int) cursor.position)) < epsilon) {
      cursor.backPaint = Paint.combine(cursor.paintTop(), topEdge);
    }
    else {
      PathNode split = last.splitAt(extent);
      ListUtil.add(pool, split);
      split.backPaint = Paint.combine(cursor.paintTop(), topEdge);
      cursor = split;
    }
    frontCursor = cursor;
    // A row's first segment creates the node below its start, offset by height and carrying the
    // left edge, and marks it pending for advance(). Later segments merge the left edge into the
    // existing node instead.
    if (backCursor == null) {
      backCursor = newNode();
      node2 = backCursor;
      node2.position = PointMath.packFrom(subpathStart.position, height,
              Float.intBitsToFloat((int) subpathStart.position));
      node2.frontPaint = leftEdge;
      PathNode start = subpathStart;
      start.rowNext = node2;
      node2.rowPrev = start;
      pending = node2;
    }
    else {
      backCursor.frontPaint = Paint.combine(backCursor.paintRight(), leftEdge);
    }
  }

  /**
   * classifyEdges must run first because emitSecondary skips nodes by the category it sets. Does
   * nothing when no nodes exist.
   */
  public final void finish(ImageExporter exporter) {
    if (!hasNodes()) {
      return;
    }
    classifyEdges();
    emitCrossings(exporter);
    emitSecondary(exporter);
    emitPrimary(exporter);
    pool.clear();
    head = null;
    subpathStart = null;
    frontCursor = null;
    backCursor = null;
    pending = null;
  }

  public final boolean hasNodes() {
    return head != null;
  }

  // first row link found along the chain, rewound to the start of its row
  public static PathNode nextSubpath(PathNode node) {
    PathNode column;
    PathNode pv;
    do {
      column = node.rowNext;
      node = node.next;
    }
    while (column == null && node != null);
    if (column == null) {
      return null;
    }
    while (true) {
      pv = column.prev;
      if (pv == null) {
        return column;
      }
      column = pv;
    }
  }

  public final PathNode newNode() {
    PathNode pathnode = new PathNode();
    ListUtil.add(pool, pathnode);
    return pathnode;
  }

  /**
   * Moves the insertion point to the pending row, where frontCursor is that node's next node.
   * Clearing backCursor makes the next segment create a fresh node below. pending must be set
   * whenever subpathStart is.
   */
  public final void advance() {
    if (subpathStart == null) {
      return;
    }
    subpathStart = pending;
    frontCursor = subpathStart.next;
    backCursor = null;
  }

  public final void classifyEdges() {
    boolean flag;
    PathNode node;
    PathNode node0;
    PathNode node2;
    PathNode node1;

    float f1 = -2.1474836E9F;
    float f = 2.1474836E9F;

    // Mode 2 aligns the rows. f becomes the smallest row-start x, and f1 the largest span from the
    // running minimum to a row's second node. Then every row start moves to f and its second node
    // to f plus f1. E.g. rows 10..50 and 5..40 give f 5 and f1 40, so both rows become 5..45.
    // Every row start must have a next node.
    if (mode == 2) {
      node = head;
      while (node != null) {
        f = Math.min(f, Float.intBitsToFloat((int) node.position));
        f1 = Math.max(f1, Float.intBitsToFloat((int) node.next.position) - f);
        node = node.rowNext;
      }
      node = head;
      while (node != null) {
        node.position = PointPacker.pack(f, PointPacker.unpackY(node.position));
        node2 = node.next;
        node2.position = PointPacker.pack((f + f1),
                PointPacker.unpackY(node.position));
        node = node.rowNext;
      }
    }

    node0 = head;

    while (node0 != null) {
      node1 = node0;

      while (node1 != null) {
        // Flag bits are 1 for top, 4 for right, 2 for bottom and 8 for left, and each overlapping
        // pair of adjacent sides sets both bits.
        node1.flags = 0;

        // One helper serves all four overlap checks for this node, so its enabled state can carry
        // over between them.
        CssLayoutHelper helper = new CssLayoutHelper(false, 0);
        flag = node1.paintTop().overlaps(node1.paintRight(), helper);
        boolean flag1 = helper.enabled;

        if (flag) {
          node1.flags |= 1;
          node1.flags |= 4;
          flag = flag1;
        }
        flag1 = node1.paintRight().overlaps(node1.paintBottom(), helper);
        if (flag1) {
          node1.flags |= 4;
          node1.flags |= 2;
          flag = helper.enabled;
        }
        flag1 = node1.paintBottom().overlaps(node1.paintLeft(), helper);
        if (flag1) {
          node1.flags |= 2;
          node1.flags |= 8;
          flag = helper.enabled;
        }
        flag1 = node1.paintLeft().overlaps(node1.paintTop(), helper);
        if (flag1) {
          node1.flags |= 8;
          node1.flags |= 1;
          flag = helper.enabled;
        }
        // Any overlap gives category 2 when the helper was enabled at the last overlapping check,
        // otherwise 1.
        if (node1.flags != 0) {
          int i = flag ? 2 : 1;
          node1.category = i;
        }
        else if (node1.paintTop().isBefore(node1.paintBottom())) {

          // Without overlaps, top before bottom gives 3. That is raised to 4 when right is also
          // before left and the right paint is the same kind as the top and wider, e.g. a top of
          // width 1 and a right of width 2.
          node1.category = 3;
          if (node1.paintRight().isBefore(node1.paintLeft())) {

            if (node1.paintRight().getKind() == node1.paintTop().getKind()
                    && node1.paintRight().getWidth() > node1.paintTop().getWidth()) {
              flag1 = true;
            }
            else {
              flag1 = false;
            }
            if (flag1) {
              node1.category = 4;
            }
          }
        }
        else if (node1.paintRight().isBefore(node1.paintLeft())) {
          // Right before left alone gives 4; a node matching none of the cases gets 0.
          node1.category = 4;
        }
        else {
          node1.category = 0;
        }
        node1 = node1.next;
      }
      node0 = PathOutliner.nextSubpath(node0);
    }
  }

  /**
   * Draws to each node's partner and to its row neighbour wherever the matching paint is solid and
   * the neighbour exists.
   */
  public final void emitPrimary(ImageExporter exporter) {
    PathNode node = head;
    while (node != null) {
      PathNode cur = node;
      while (cur != null) {
        if (cur.partnerPaint() != null
                && cur.partnerPaint().isSolid()
                && cur.getPartner() != null) {
          emitter.drawBorder(cur, cur.getPartner(), mode == 0, exporter);
        }

        if (cur.rowNeighbourPaint() != null && cur.rowNeighbourPaint().isSolid() && cur.getRowNeighbour()
                != null) {
          BorderPainter e = emitter;
          PathNode partner = cur.getRowNeighbour();
          boolean flag = true;
          if (mode != 0) {
            flag = false;
          }
          e.drawBorder(cur, partner, flag, exporter);
        }
        cur = cur.next;
      }
      node = nextSubpath(node);
    }
  }

  /**
   * Draws between consecutive nodes along each row while the earlier node's bottom paint is solid.
   */
  public final void emitSecondary(ImageExporter exporter) {
    PathNode node = head;
    while (node != null) {
      PathNode prev = node;
      for (PathNode cur = node.next; cur != null; cur = cur.next) {
        if (prev.paintBottom().isSolid()) {
          // category 3 nodes are skipped and do not become the previous node
          if (cur.category == 3) {
            continue;
          }
          BorderPainter e = emitter;
          boolean flag1 = true;
          if (mode != 0) {
            flag1 = false;
          }
          e.drawBorder(prev, cur, flag1, exporter);
        }
        prev = cur;
      }
      node = nextSubpath(node);
    }
  }

  /**
   * Only closed nodes start a walk down their column by rowNext, drawing between consecutive
   * visible nodes while the earlier one's left paint is solid.
   */
  public final void emitCrossings(ImageExporter exporter) {
    PathNode node = head;
    while (node != null) {
      PathNode cur = node;
      while (cur != null) {
        if (cur.isClosed()) {
          PathNode previous = cur;
          for (PathNode partner = cur.rowNext; partner != null; partner = partner.rowNext) {
            if (previous.paintLeft().isSolid()) {
              // hidden nodes are skipped and do not become the previous node
              if (partner.isHidden()) {
                continue;
              }
              emitter.drawBorder(previous, partner, mode == 0, exporter);
            }
            previous = partner;
          }
        }
        cur = cur.next;
      }
      node = nextSubpath(node);
    }
  }

  /**
   * Runs the same pipeline as finish but draws into a new GroupNode through its own exporter.
   * Returns null and changes nothing when there are no nodes.
   */
  public final GroupNode build() {
    GroupNode groupnode;
    if (hasNodes()) {
      groupnode = new GroupNode();
    }
    else {
      groupnode = null;
    }
    if (hasNodes()) {
      DrawOptions options = new DrawOptions();
      ImageExporter exporter = new ImageExporter(groupnode, options);

      classifyEdges();
      emitCrossings(exporter);
      emitSecondary(exporter);
      emitPrimary(exporter);

      // cleanup
      pool.clear();
      head = null;
      subpathStart = null;
      frontCursor = null;
      backCursor = null;
      pending = null;
    }

    return groupnode;
  }

  /**
   * Appends a node at frontCursor's x and backCursor's y, linked below frontCursor and right of
   * backCursor. Then it shifts all three cursors one step right; both cursors must already be set.
   */
  public final void addSegment(Paint paint, Paint paint1) {
    PathNode node = newNode();
    node.position = PointPacker.pack(Float.intBitsToFloat((int) frontCursor.position),
            PointPacker.unpackY(backCursor.position));
    node.backPaint = paint1;
    node.frontPaint = paint;
    frontCursor.rowNext = node;
    node.rowPrev = frontCursor;
    backCursor.next = node;
    node.prev = backCursor;
    subpathStart = frontCursor;
    frontCursor = frontCursor.next;
    backCursor = node;
  }
}
