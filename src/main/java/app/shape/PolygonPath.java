/*
 * Holds an editable polygon as a list of vertices. Each vertex wraps a packed point: the low 32
 * bits are the float x, and y is read with PackedPoint.getY. Points can be added, inserted,
 * removed, transformed and repacked into an array, which feeds the winding check and the
 * point-in-polygon test. Each vertex also carries a mark, which allMarked reads and clearMarks
 * resets to zero.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.FloatRect;
import app.core.ListUtils;
import app.core.PackedPoint;
import app.core.PdfUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Objects;

public final class PolygonPath {
   public ArrayList<PolygonVertex> points;

   public PolygonPath(long[] packedPoints) {
      Objects.requireNonNull(packedPoints, "points");
      // Vertices keep the input array's order.
      this.points = new ArrayList<>(packedPoints.length);

      for(int i = 0; i < packedPoints.length; ++i) {
         PolygonVertex vertex = new PolygonVertex(packedPoints[i]);
         ListUtils.add(this.points, vertex);
      }

   }

   public PolygonPath() {
      this(new long[0]);
   }

   public PolygonPath(FloatRect rect) {
      // Corners go in the order (x, y), (right, y), (right, bottom), (x, bottom).
      this(new long[]{PackedPoint.pack(rect.x, rect.y), PackedPoint.pack(rect.getRight(), rect.y), PackedPoint.pack(rect.getRight(), rect.getBottom()), PackedPoint.pack(rect.x, rect.getBottom())});
   }

   /**
    * Maps an index into range by remainder; 5 on four points gives 1. An empty path throws
    * ArithmeticException, and a negative index stays negative.
    */
   public final int wrapIndex(int index) {
      return index % this.points.size();
   }

   public final void addPoint(long point) {
      PolygonVertex vertex = new PolygonVertex(point);
      ListUtils.add(this.points, vertex);
   }

   public final void removePoint(int index) {
      if (index >= 0 && index < this.points.size()) {
         this.points.remove(index);
      } else {
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
      }
   }

   public final long[] toLongArray() {
      long[] result = new long[this.points.size()];

      for(int i = 0; i < this.points.size(); ++i) {
         long point = this.points.get(i).point;
         // Each long is rebuilt from the vertex's x and y rather than taken over as stored.
         result[i] = PackedPoint.pack(Float.intBitsToFloat((int)point), PackedPoint.getY(point));
      }

      return result;
   }

   public final void reverseWinding() {
      // Reverses only when the order isn't reported as clockwise, so a second call leaves the
      // order alone.
      if (!PdfUtils.isClockwiseKeys(this.toLongArray())) {
         Collections.reverse(this.points);
      }

   }

   public final int getCount() {
      return this.points.size();
   }

   /**
    * Accepts only indexes of existing points, so adding at the end needs addPoint.
    */
   public final void insertPoint(int index, PolygonVertex vertex) {
      if (index >= 0 && index < this.points.size()) {
         this.points.add(index, vertex);
      } else {
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
      }
   }

   public final PolygonVertex getPoint(int index) {
      if (index >= 0 && index < this.points.size()) {
         return this.points.get(index);
      } else {
         throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
      }
   }

   public final boolean containsPoint(long point) {
      long[] corners = this.toLongArray();
      boolean inside = false;
      // Fewer than three points never contain anything.
      if (corners.length >= 3) {
         // Starting from the last corner includes the closing edge from the last point back to the
         // first.
         long previous = PackedPoint.pack(Float.intBitsToFloat((int)corners[corners.length - 1]), PackedPoint.getY(corners[corners.length - 1]));
         inside = false;

         // ray casting: each edge spanning the point's x toggles the result
         for(int i = 0; i < corners.length; ++i) {
            long current = PackedPoint.pack(Float.intBitsToFloat((int)corners[i]), PackedPoint.getY(corners[i]));
            float currentX = Float.intBitsToFloat((int)current);
            float previousX = Float.intBitsToFloat((int)previous);
            long left;
            long right;
            // left and right are the edge's two ends sorted by x.
            if (currentX > previousX) {
               right = current;
               left = previous;
            } else {
               right = previous;
               left = current;
            }

            float pointX = Float.intBitsToFloat((int)point);
            // True when the point's x lies in the half-open span between the two ends, so a vertex
            // exactly at that x counts for only one of its edges.
            if (currentX < pointX == pointX <= previousX) {
               float leftX = Float.intBitsToFloat((int)left);
               float crossLeft = (Float.intBitsToFloat((int)right) - leftX) * (PackedPoint.getY(point) - PackedPoint.getY(left));
               float crossRight = (pointX - leftX) * (PackedPoint.getY(right) - PackedPoint.getY(left));
               // Since right's x exceeds left's, this holds when the point's y is less than the
               // edge's y at that x. For the square (0,0), (2,0), (2,2), (0,2) and the point
               // (1,1), only the edge at y 2 toggles, so the result is true.
               if (crossLeft < crossRight) {
                  inside ^= true;
               }
            }

            previous = current;
         }
      }

      return inside;
   }

   public final void transform(AffineTransform matrix) {
      // A null or identity matrix leaves every point unchanged.
      if (matrix != null && !matrix.isIdentity()) {
         Iterator<PolygonVertex> iterator = this.points.iterator();

         while(iterator.hasNext()) {
            PolygonVertex vertex = iterator.next();
            vertex.point = matrix.mapPoint(vertex.point);
         }
      }

   }

   /**
    * Returns the index with the smallest x, breaking ties by the smallest y. The first such index
    * wins, and an empty path gives 0.
    */
   public final int indexOfLowest() {
      int lowest = 0;
      float minX = Float.MAX_VALUE;
      float minY = Float.MAX_VALUE;

      for(int i = 0; i < this.points.size(); ++i) {
         long point = this.getPoint(i).point;
         if (!(Float.intBitsToFloat((int)point) >= minX) || Float.intBitsToFloat((int)point) == minX && !(PackedPoint.getY(point) >= minY)) {
            minX = Float.intBitsToFloat((int)point);
            minY = PackedPoint.getY(point);
            lowest = i;
         }
      }

      return lowest;
   }

   /**
    * True when every vertex has mark 1, which includes an empty path.
    */
   public final boolean allMarked() {
      Iterator<PolygonVertex> iterator = this.points.iterator();

      PolygonVertex vertex;
      do {
         if (!iterator.hasNext()) {
            return true;
         }

         vertex = iterator.next();
      } while(vertex.mark == 1);

      return false;
   }

   public final void clearMarks() {
      Iterator<PolygonVertex> iterator = this.points.iterator();

      while(iterator.hasNext()) {
         iterator.next().mark = 0;
      }

   }
}
