/*
 * Draws arrowheads and other line-end markers at one end of a stroked path and shortens the path
 * so the marker covers its tip. Set the fields first: atStart picks the end, ends holds the
 * per-end specs, lineWidth sizes everything, and target and extraNodes receive the output.
 * visitEndSegment picks the segment at that end and passes this modifier to its accept. adjustEnd
 * handles polylines and trimEnds handles cubic quads; each trims the points and calls drawEnd.
 * drawEnd adds a closed marker path to target, or for a custom shape adds a ShapeNode to
 * extraNodes.
 */
package app.core;

import app.shape.ShapeMath;
import java.util.ArrayList;
import java.util.Objects;

public final class LineEndRenderer implements PathModifier {

   /**
    * Paint and stroke source for custom-shape ends (type 6). A filled shape takes its paint, and
    * an outlined shape strokes with a copy of it.
    */
   public GraphicsState style;
   /**
    * Receives the marker paths built by drawEnd for end types 1 to 5.
    */
   public ShapeNode target;
   /**
    * Selects the start spec and first points when true, and the end spec and last points
    * otherwise.
    */
   public boolean atStart;
   /**
    * Start and end specs. The count of each spec is the end type, and its size() and index pick
    * the width and length rows of EndTables.
    */
   public RowPair ends;
   /**
    * Collects the separate nodes built for custom-shape ends.
    */
   public ArrayList<ShapeNode> extraNodes;
   /**
    * Stroke width in user units. It scales marker size, trim distances and the circles of type 5.
    */
   public float lineWidth;

   /**
    * A null pair means plain ends. Otherwise the ends count as custom when the type differs from 1
    * or either end has a nonzero type.
    */
   public static boolean hasCustomEnds(RowPair pair) {
      if(pair == null) {
         return false;
      } else {
         return pair.type != 1 || pair.start.count != 0 || pair.end.count != 0;
      }
   }

   /**
    * Type 0 means no marker. Both adjust methods return early on it, and drawEnd draws nothing for
    * it.
    */
   public int getEndType() {
      return this.atStart?this.ends.start.count:this.ends.end.count;
   }

   // Visits the first segment, counted from the current end, whose bounds reach the limit.
   public void visitEndSegment(SegmentPath path, float limit) {
      // Segments are scanned from the chosen end inward. If none reaches the limit, found stays 0,
      // which falls back to the segment nearest that end.
      int count = path.segmentCount();
      int found = 0;
      for(int i = 0; i < count; ++i) {
         PathSegment segment = (PathSegment)(this.atStart?path.segments.get(i):path.segments.get(count - i - 1));
         BoundsCollector collector = new BoundsCollector();
         segment.accept(collector);
         Bounds bounds = collector.bounds;
         if(bounds.maxX >= limit || bounds.maxY >= limit) {
            found = i;
            break;
         }
      }
      // Maps the inward count back to a list index. For example, with 5 segments and found 1 at
      // the far end, this visits index 3.
      path.segments.get(!this.atStart?count - found - 1:found).accept(this);
   }

   @Override
   public boolean adjustEnd(PolylineSegment segment) {
      // Points are packed longs. The low 32 bits hold the x float bits, and KeyCodec.getY reads y.
      int pointCount = segment.points.count;
      boolean draw = true;
      if(pointCount < 2) {
         return true;
      } else {
         int type = this.getEndType();
         if(type == 0) {
            return true;
         } else {
            boolean atStart = this.atStart;
            float[] arrowShape = EndTables.arrowA;
            int endIndex = atStart?0:segment.points.count - 1;
            // The original tip is saved before trimming, because the marker is drawn there even
            // after the line itself is shortened.
            long endPoint = segment.points.get(endIndex);
            int widthIndex;
            LineEndSpec end;
            if(this.atStart) {
               widthIndex = this.ends.start.size();
               end = this.ends.start;
            } else {
               widthIndex = this.ends.end.size();
               end = this.ends.end;
            }
            int lengthIndex = end.index;
            float trim = EndMath.trimAmount(type, this.lineWidth, widthIndex, lengthIndex, EndTables.relativeFlag(this.atStart, this.ends));
            boolean fromStart = this.atStart;
            int index = fromStart?0:segment.points.count - 1;
            long anchor = segment.points.get(index);
            trimming: {
               // A near-zero trim leaves the points untouched. A negative trim changes them only
               // for custom shapes (type 6), which shift the end point with shiftKey; other types
               // keep the line as is.
               if(!MathUtils.isNearZero(trim)) {
                  if(!(trim < 0.0F) || type == 6) {
                     int step = fromStart?1:-1;
                     int current = index + step;
                     long next = segment.points.get(current);
                     if(!(trim < 0.0F)) {
                        float longest = 0.0F;
                        float radius = trim;
                        long previous = anchor;
                        float distance;

                        // walk along the points until one lies outside the trim radius
                        while(true) {
                           distance = KeyUtilsHelper.segmentLength(anchor, next);
                           if(!(distance < radius)) {
                              break;
                           }

                           if(distance > longest) {
                              longest = distance;
                           }

                           current += step;
                           if(current >= 0 && current < segment.points.count) {
                              long following = segment.points.get(current);
                              previous = next;
                              next = following;
                              continue;
                           }

                           // Every point coincides with the anchor, so there is no direction to
                           // draw along. adjustEnd then returns without a marker.
                           if(MathUtils.isNearZero(longest)) {
                              draw = false;
                              break trimming;
                           }

                           // All points were inside the radius. The radius becomes half the
                           // longest distance seen, at most the last point's distance, and the
                           // last point is tested again. For example, trim 10 with points at 3, 6
                           // and 4 gives radius 3, and the point at 4 then stops the walk.
                           current -= step;
                           radius = Math.min(longest * 0.5F, distance);
                        }

                        // drop the points that fall inside the trimmed part
                        if(fromStart) {
                           // Removes the first current points, which leaves next as the first
                           // point. At the far end, points after next are removed instead.
                           for(; current > 0; --current) {
                              segment.points.removeAt(0);
                           }
                        } else {
                           int last = segment.points.count;

                           while(--last > current) {
                              segment.points.removeAt(last);
                           }
                        }

                        // If next lies exactly on the radius, no intersection is needed and no
                        // point is written.
                        if(distance > radius) {
                           // intersect the line previous-next with the circle of the trim radius around the anchor
                           int anchorXBits = (int)anchor;
                           double centerX = (double)Float.intBitsToFloat(anchorXBits);
                           float anchorY = KeyCodec.getY(anchor);
                           int previousXBits = (int)previous;
                           float previousX = Float.intBitsToFloat(previousXBits);
                           double centerY = (double)anchorY;
                           double x1 = (double)previousX;
                           double y1 = (double)KeyCodec.getY(previous);
                           int nextXBits = (int)next;
                           double x2 = (double)Float.intBitsToFloat(nextXBits);
                           float nextY = KeyCodec.getY(next);
                           double dx = x2 - x1;
                           double dy = (double)nextY - y1;
                           // The coordinates are swapped when the line is steeper than 45 degrees,
                           // so dx is the larger delta. This keeps slope finite, including for
                           // vertical lines.
                           boolean swapped = Math.abs(dx) < Math.abs(dy);
                           if(swapped) {
                              centerX = (double)KeyCodec.getY(anchor);
                              centerY = (double)Float.intBitsToFloat(anchorXBits);
                              x1 = (double)KeyCodec.getY(previous);
                              y1 = (double)Float.intBitsToFloat(previousXBits);
                              x2 = (double)KeyCodec.getY(next);
                              double swappedY2 = (double)Float.intBitsToFloat(nextXBits);
                              dx = x2 - x1;
                              dy = swappedY2 - y1;
                           }

                           // Solves the line through previous and next against the circle of the
                           // trim radius around the anchor. Substituting y = slope·x + intercept
                           // into the circle gives (1+slope²)x² + 2(slope·intercept − cx)x + cx² +
                           // intercept² − r² = 0. For example, with anchor (0,0), previous (3,0),
                           // next (6,0) and radius 5: quadA 1, quadB 0, root 10, solution 5.
                           double slope = dy / dx;
                           double offset = slope * x1;
                           double intercept = y1 - centerY - offset;
                           double quadA = slope * slope + 1.0D;
                           double quadB = (slope * intercept - centerX) * 2.0D;
                           double root = Math.sqrt(quadB * quadB - 4.0D * quadA * (centerX * centerX + intercept * intercept - (double)(radius * radius)));
                           double solution = (-quadB + root) / (quadA * 2.0D);
                           // The + root is used when it lies between x1 and x2; otherwise the −
                           // root is taken.
                           boolean inRange = x1 < x2?solution <= x2 && solution >= x1:solution <= x1 && solution >= x2;
                           if(!inRange) {
                              solution = (-quadB - root) / (quadA * 2.0D);
                           }

                           double other = slope * solution - offset + y1;
                           float pointX;
                           float pointY;
                           if(swapped) {
                              pointX = (float)other;
                              pointY = (float)solution;
                           } else {
                              pointX = (float)solution;
                              pointY = (float)other;
                           }

                           long point = KeyCodec.pack(pointX, pointY);
                           // With no real intersection, Math.sqrt returns NaN. The NaN point is
                           // discarded and the trimmed points are kept as they are.
                           if(!Float.isNaN(Float.intBitsToFloat((int)point)) && !Float.isNaN(KeyCodec.getY(point))) {
                              PointList points = segment.points;
                              points.setAt(fromStart?0:points.count, point);
                           }
                        }
                     } else {
                        long shifted = EndMath.shiftKey(anchor, next, trim);
                        PointList points = segment.points;
                        points.setAt(fromStart?0:points.count, shifted);
                     }
                  }

                  draw = true;
               }
            }

            if(!draw) {
               return true;
            } else {
               long directionPoint;
               // Picks the reference point for the marker direction. A negative trim uses the
               // third point from the end, and otherwise the current end point after trimming is
               // used. If that equals the saved tip, the tip's direct neighbour is used instead.
               if(trim < 0.0F) {
                  PointList points = segment.points;
                  directionPoint = points.get(this.atStart?2:points.count - 3);
               } else {
                  PointList points = segment.points;
                  directionPoint = points.get(this.atStart?0:points.count - 1);
               }

               if(KeyCodec.equal(directionPoint, endPoint)) {
                  directionPoint = segment.points.get(endIndex + (this.atStart?1:-1));
               }

               float dx = Float.intBitsToFloat((int)endPoint) - Float.intBitsToFloat((int)directionPoint);
               long direction = ShapeMath.pointAlong(directionPoint, KeyCodec.getY(endPoint), dx);
               // A zero direction vector gets angle 0, because angleOf would divide by a zero
               // length.
               this.drawEnd(endPoint, Float.intBitsToFloat((int)direction) == 0.0F && KeyCodec.getY(direction) == 0.0F?0.0F:angleOf(direction), widthIndex, lengthIndex);
               return true;
            }
         }
      }
   }

   /**
    * Adds a half circle of diameter lineWidth centred on center, starting at startAngle. Each
    * Bezier piece of it becomes one Quad segment.
    */
   public void addCircle(ArrayList<PathSegment> segments, long center, double startAngle) {
      ArcPath arc = new ArcPath();
      arc.origin = KeyCodec.pack(Float.intBitsToFloat((int)center) - this.lineWidth * 0.5F, KeyCodec.getY(center) - this.lineWidth * 0.5F);
      arc.extent = GeometryUtils.packSize(this.lineWidth, this.lineWidth);
      arc.startAngle = startAngle;
      arc.sweepAngle = 180.0D;
      BezierPath bezier = arc.toBezier();

      for(int i = 0; i < bezier.count(); ++i) {
         segments.add(new Quad(bezier, i));
         segments.size();
      }

   }

   @Override
   public boolean trimEnds(Quad quad) {
      int type = this.getEndType();
      if(type == 0) {
         return true;
      } else {
         // Index 0 or 3 is the end being decorated, and step walks inward toward the other control
         // points.
         long[] points = new long[4];
         int start = 0;
         points[0] = quad.v0;
         points[1] = quad.v1;
         points[2] = quad.v2;
         points[3] = quad.v3;
         int step;
         int lengthIndex;
         int widthIndex;
         if(this.atStart) {
            widthIndex = this.ends.start.size();
            lengthIndex = this.ends.start.index;
            step = 1;
         } else {
            step = -1;
            widthIndex = this.ends.end.size();
            lengthIndex = this.ends.end.index;
            start = 3;
         }

         long anchor = points[start];
         int next = start + step;
         long other = points[next];

         // skip control points that coincide with the end point
         for(; KeyCodec.equal(anchor, other) && next > 0 && next < 3; next += step, other = points[next]) {
         }

         float dx = Float.intBitsToFloat((int)anchor) - Float.intBitsToFloat((int)other);
         long direction = ShapeMath.pointAlong(other, KeyCodec.getY(anchor), dx);
         // When the direction has no y component, the chord from this end to the other is checked.
         // If the chord is vertical or steeper than slope 30, the direction is taken from a curve
         // point sampled at parameter 0.075 or 0.925 instead.
         if(KeyCodec.getY(direction) == 0.0F) {
            LineInfo line;
            if(this.atStart) {
               line = new LineSlope(quad.v0, quad.v3);
            } else {
               line = new LineSlope(quad.v3, quad.v0);
            }

            if(line.vertical || Math.abs(line.slope) > 30.0F) {
               float position;
               if(this.atStart) {
                  position = 0.075F;
               } else {
                  position = 0.925F;
               }

               long sample = KeyUtilsHelper.cubicPoint(quad.v0, quad.v1, quad.v2, quad.v3, position);
               float sampleDx = Float.intBitsToFloat((int)anchor) - Float.intBitsToFloat((int)sample);
               direction = ShapeMath.pointAlong(sample, KeyCodec.getY(anchor), sampleDx);
            }
         }

         if(KeyCodec.isUnspecified(direction)) {
            return true;
         } else {
            // The marker is drawn at the untrimmed end point before the curve is shortened. Only a
            // positive trim moves v0 or v3 toward its neighbouring control point; a negative trim
            // is ignored here.
            this.drawEnd(anchor, angleOf(direction), widthIndex, lengthIndex);
            float trim = EndMath.trimAmount(type, this.lineWidth, widthIndex, lengthIndex, EndTables.relativeFlag(this.atStart, this.ends));
            boolean fromStart = this.atStart;
            if(!(trim <= 0.0F)) {
               long endPoint;
               long neighbour;
               if(fromStart) {
                  endPoint = quad.v0;
                  neighbour = quad.v1;
               } else {
                  endPoint = quad.v3;
                  neighbour = quad.v2;
               }

               quad.v0 = fromStart?EndMath.shiftKey(endPoint, neighbour, trim):quad.v0;
               quad.v3 = fromStart?quad.v3:EndMath.shiftKey(endPoint, neighbour, trim);
            }

            return true;
         }
      }
   }

   // Angle in degrees of the direction, measured clockwise from the negative y axis.
   public static float angleOf(long direction) {
      float x = Float.intBitsToFloat((int)direction);
      float y = KeyCodec.getY(direction);
      float cosine = -KeyCodec.getY(direction) / (float)Math.sqrt((double)(y * y + x * x));
      float degrees = (float)(Math.acos((double)cosine) * 57.29577951308232D);
      float result = degrees;
      if(Float.intBitsToFloat((int)direction) < 0.0F) {
         result = 360.0F - degrees;
      }

      return result;
   }

   @Override
   public boolean allowSplit(SegmentPath path) {
      return true;
   }

   @Override
   public boolean allowJoin(SegmentPath path) {
      return true;
   }

   public void drawEnd(long position, float angle, int widthIndex, int lengthIndex) {
      int type = this.getEndType();
      SegmentPath path = new SegmentPath();
      ArrayList<PathSegment> segments = new ArrayList<>();
      float width = this.lineWidth;
      // Widths up to 2 are raised to 2, so thin lines still get visible markers. For example,
      // lineWidth 1 scales by anchors[index] × 2.
      if(width <= 2.0D) {
         width = 2.0F;
      }

      path.closed = true;
      float[] anchors = EndTables.anchors;
      float scaleX = anchors[widthIndex];
      float scaleY = anchors[lengthIndex];
      switch(type) {
      case 0:
         break;
      case 1:
         segments.add(new PolylineSegment(EndTables.arrowA));
         segments.size();
         break;
      case 2:
         segments.add(new PolylineSegment(EndTables.arrowB));
         segments.size();
         break;
      case 3:
         segments.add(new PolylineSegment(EndTables.arrowC));
         segments.size();
         break;
      case 4:
         // Full circle of diameter 3 centred on the origin. It is then scaled and placed like the
         // arrow tables.
         ArcPath arc = new ArcPath();
         arc.origin = KeyCodec.pack(-1.5F, -1.5F);
         arc.extent = GeometryUtils.packSize(3.0F, 3.0F);
         arc.startAngle = 0.0D;
         arc.sweepAngle = 360.0D;
         BezierPath bezier = arc.toBezier();

         for(int i = 0; i < bezier.count(); ++i) {
            segments.add(new Quad(bezier, i));
            segments.size();
         }

         break;
      case 5:
         long key = EndTables.keys[widthIndex][lengthIndex];
         float keyX = Float.intBitsToFloat((int)key);
         float keyY = GeometryUtils.unpackY(key);
         float currentWidth = this.lineWidth;
         // Type 5 builds its geometry in absolute units from lineWidth: a point at the origin, a
         // half circle, a short polyline, and a half circle mirrored in x. The scales are reset to
         // 1 so the table scaling is not applied a second time.
         float size = (currentWidth < 2.0F?2.0F:currentWidth) * 3.5F;
         float reach = 0.577F * size;
         segments.add(new PolylineSegment(new float[] {0.0F, 0.0F}));
         segments.size();
         float lineWidth = this.lineWidth;
         long center = KeyCodec.pack((reach - 0.25F * lineWidth) * keyX, (lineWidth * 0.433F + size) * keyY);
         this.addCircle(segments, center, 330.0D);
         segments.add(new PolylineSegment(new float[] {0.0F, this.lineWidth * 2.0F * EndTables.arrowD[widthIndex][lengthIndex]}));
         segments.size();
         this.addCircle(segments, KeyCodec.pack(-Float.intBitsToFloat((int)center), KeyCodec.getY(center)), 30.0D);
         width = 1.0F;
         scaleY = 1.0F;
         scaleX = 1.0F;
         break;
      case 6:
         EndShape shape = (EndShape)(this.atStart?this.ends.start:this.ends.end).shape;
         PathData data = shape.path;
         Objects.requireNonNull(data, "path");
         ShapeNode node = new ShapeNode(data.copy());
         // The shape is turned by angle − 180, normalized, and scaled by lineWidth × shape.scale.
         // It goes into extraNodes and returns early, so it skips the shared transform below.
         float rotation = (float)MathUtils.normalizeAngle((double)(angle - 180.0F));
         TransformMatrix shapeTransform = new TransformMatrix();
         float scale = this.lineWidth * shape.scale;
         shapeTransform.scale(scale, scale, 1);
         shapeTransform.rotate(rotation, 1);
         shapeTransform.translate(Float.intBitsToFloat((int)position), KeyCodec.getY(position), 1);
         node.geometry.transform(shapeTransform);
         if(shape.filled) {
            node.stroke = null;
            GraphicsState currentStyle = this.style;
            if(currentStyle != null) {
               node.fill = currentStyle.paint;
            }
         } else {
            GraphicsState stroke = this.style.copy();
            node.stroke = stroke;
            stroke.scale *= shape.scale;
            stroke.offsetX = shape.offsetX;
            stroke.offsetY = shape.offsetY;
            stroke.insetX = shape.insetX;
            stroke.insetY = shape.insetY;
            node.fill = null;
         }

         GeometryUtils.addTo(this.extraNodes, node);
         return;
      default:
         throw new IllegalStateException("Unknown line end type.");
      }

      if(segments.size() == 0) {
         return;
      }

      // The order matters: scale in marker space, shift along y (for type 5 only), rotate to the
      // end direction, then move to the end position.
      TransformMatrix transform = new TransformMatrix();
      transform.scale(scaleX * width, scaleY * width, 0);
      transform.translate(0.0F, type != 5?0.0F:this.lineWidth * EndTables.offsets[widthIndex][lengthIndex], 1);
      transform.rotate(angle, 1);
      transform.translate(Float.intBitsToFloat((int)position), KeyCodec.getY(position), 1);

      for(int i = 0; i < segments.size(); ++i) {
         PathSegment segment = segments.get(i);
         segment.transform(transform);
         GeometryUtils.addTo(path.segments, segment);
      }

      GeometryUtils.addTo(this.target.geometry.paths, path);
   }

}
