/*
 * Builds and draws the route of a connector between two placed shapes. readProperties fills props
 * from a string map and init caches the spacing settings entry; both must run before computeRoute.
 * computeRoute uses boundsOf to get absolute bounds for both ends, picks the shortest candidate
 * RoutePair, then builds a ShapeFactory whose geometry depends on the node type and the routing
 * mode, storing it in route. render then turns that route into a DrawingShape offset by the root's
 * origin and attaches the optional label.
 */
package app.shape;

import app.core.CoreUtil;
import app.core.IndexedHashMap;
import app.core.Midpoint;
import app.core.PathOptions;
import app.core.Placement;
import app.core.PointMath;
import app.core.PointUtil;
import app.core.SortedStringMap;
import app.core.StringUtil;
import app.core.Strings;
import app.core.ValueUtil;
import app.util.ByteSink;

import java.util.ArrayList;

public final class ConnectorShape extends DiagramShape {
   public PlacedShape startShape, endShape;
   public PathOptions pathOptions;
   public PropertyEntry settings;
   public TextShape shape;
   public ShapeFactory route;
   public IndexedHashMap props = new IndexedHashMap<>(2);

   /**
    * Makes three passes over the list. The first wants a name match and the same node, the second
    * a name match only, and the third the same node only. When name is empty every shape passes
    * the name test, so the second pass returns the first element and the third pass is never
    * reached. Returns null for a null target or an empty list.
    */
   public static PlacedShape findShape(NodeRef target, String name, ArrayList<PlacedShape> list)
   {
      if (target == null)
         return null;
      if (list.size() == 0)
         return null;
      for (PlacedShape sh : list)
      {
         boolean ok;
         if (StringUtil.isNotEmpty(name))
            ok = Strings.areEqual(sh.name,name);
         else
            ok = true;
         if (ok && sh.node == target)
            return sh;
      }
      for (PlacedShape sh : list)
      {
         boolean ok;
         if (StringUtil.isNotEmpty(name))
            ok = Strings.areEqual(sh.name, name);
         else
            ok = true;
         if (ok)
           return sh;
      }
      for (PlacedShape sh : list)
      {
         if (sh.node == target)
            return sh;
      }
      return null;
   }

   /**
    * Walks from the shape up the parent chain, stopping at root, and folds each offset into a
    * packed point. The low 32 bits hold the X float bits and PointUtil.getY reads Y. Root's own
    * offset is never added, so the result is relative to root. The size comes from the shape
    * itself.
    */
   public final Placement boundsOf(PlacedShape shape)
   {
      long head = 0;
      for (PlacedShape sh = shape; sh != root; sh = sh.parent)
      {
         float width = Float.intBitsToFloat((int)head) + Float.intBitsToFloat((int)sh.offset);
         float height = PointUtil.getY(head);
         head = PointOps.translate(sh.offset, height, width);
      }
      return new Placement(head, shape.size);
   }

   /**
    * Mutates coords in place, adding root's placement converted with ByteSink.toEmu so drawing
    * bounds move from root-relative to page space.
    */
   public final void shiftByOrigin(BoundingBox coords)
   {
      Placement origin = root.getPlacement();
      coords.x += ByteSink.toEmu(origin.x);
      coords.y += ByteSink.toEmu(origin.y);
   }

   @Override
   public final void computeRoute()
   {
      // With either end unattached no route is built, and the route field keeps its previous
      // value.
      if (startShape == null || endShape == null)
         return;
      Placement startBounds = boundsOf(startShape);
      Placement endBounds = boundsOf(endShape);
      ArrayList<RoutePair> results = new ArrayList<RoutePair>();
      // Tries every start/end point combination. Code 7 on either side, or 0 on both, lets
      // RoutePlanner choose the closest pair of bounds. A single 0 fixes the other side's point
      // and takes the nearest point on the zero side.
      for (Object begValue : (ArrayList)props.startPoints)
      {
         int begPt = (Integer)begValue;
         for (Object endValue : (ArrayList)props.endPoints)
         {
            int endPt = (Integer)endValue;
            RoutePair coords;
            if (begPt == 7 || endPt == 7 || begPt == 0 && endPt == 0)
               coords = RoutePlanner.closestPair(startBounds, endBounds);
            else
            {
               long begCoords;
               long endCoords;
               if (begPt == 0)
               {
                  endCoords = RoutePlanner.pointAt(endPt, endBounds);
                  begCoords = RoutePlanner.nearestPoint(startBounds, endCoords);
               }
               else
               {
                  begCoords = RoutePlanner.pointAt(begPt,startBounds);
                  endCoords = endPt == 0 ?
                     RoutePlanner.nearestPoint(endBounds, begCoords) :
                     RoutePlanner.pointAt(endPt,endBounds);
               }
               coords = new RoutePair(begCoords, endCoords, startBounds, endBounds);
            }
            results.add(coords);
            results.size();
         }
      }

      // At least one start and one end point are required, or get(0) throws. The <= comparison
      // makes the last of equally short candidates win; for lengths 5, 3, 3 the third pair is
      // chosen.
      RoutePair route = results.get(0);
      for (RoutePair coords : results)
      {
         if (coords.length <= route.length)
            route = coords;
      }

      properties.refresh();
      float spaceBetweenShapes = Spacing.get(settings);
      // When no spacing is set (NaN) or the route is shorter than it, the spacing entry is updated
      // from the route length. The properties are then refreshed again so the new value is read
      // back.
      if (ValueUtil.isNaN(spaceBetweenShapes) ||
             route.length < spaceBetweenShapes)
      {
         Registry.spacing.ensure(route.length, settings);
         properties.refresh();
      }

      PictureCrop lt = new PictureCrop(properties);
      IndexedHashMap iprops = props;
      ShapeNodeInfo s = node;
      ShapeFactory result;
      // Node types other than "conn" get a style-derived geometry. Its bounds are expanded by the
      // style, and the two rotations are summed into the expanded box.
      if (!"conn".equals(s.type))
      {
         BoundingBox bounds = ShapeFactory.computeBounds(route, lt, lt.lineWidth);
         BoundingBox maxWrap = StyleGeometry.expandBounds(bounds.toRect(), s.style);
         double rotation = maxWrap.rotation.value + bounds.rotation.value;
         maxWrap.rotation = new Measure(rotation);
         Document market = StyleGeometry.createGeometry(s);
         PageLayoutSource lt0 = new PageLayoutSource(market, maxWrap);
         result = new ShapeFactory(market, maxWrap, lt0);
      }
      else if (iprops.routing == 0)
      {
         ShapeFactory.PointArray droplets = null;
         // Uses the first side pair where each endpoint faces the other, and the labelled break
         // leaves both loops. If no pair qualifies, droplets stays null and a plain outline is
         // built.
         sub: for (int begPt : route.startSides)
         {
            for (int endPt : route.endSides)
            {
               long src = route.start;
               long dst = route.end;
               if (ShapeFactory.isAligned(src, begPt, dst) &&
                        ShapeFactory.isAligned(dst, endPt, src))
               {
                  // When both X and Y differ the line needs bends; otherwise it is straight with
                  // no midpoints.
                  if (!ValueUtil.nearlyEqual(Float.intBitsToFloat((int)src), Float.intBitsToFloat((int)dst)) &&
                        !ValueUtil.nearlyEqual(PointUtil.getY(src), PointUtil.getY(dst)))
                  {
                     int shape;
                     // Opposite sides (0 with 1, 2 with 3) give shape 1, a two-bend path through
                     // the halfway line. Any other pairing gives shape 0, a single corner: for
                     // example begPt 0 with endPt 2. Side codes outside 0..3 throw.
                     switch (begPt)
                     {
                        case 0:
                           shape = endPt == 1 ? 1 : 0;
                           break;
                        case 1:
                           shape = endPt == 0 ? 1 : 0;
                           break;
                        case 2:
                           shape = endPt == 3 ? 1 : 0;
                           break;
                        case 3:
                           shape = endPt == 2 ? 1 : 0;
                           break;
                        default:
                        {
                           throw new IllegalStateException();
                        }
                     }
                     boolean flip = ShapeFactory.decodeFlip(begPt);
                     long[] midpoints;
                     // flip, derived from the start side, decides whether the single corner sits
                     // at (dst.x, src.y) or at (src.x, dst.y).
                     if (shape == 0)
                     {
                        if (flip)
                           midpoints = new long[] { PointUtil.pack(Float.intBitsToFloat((int)dst), PointUtil.getY(src)) };
                        else
                           midpoints = new long[] { PointUtil.pack(Float.intBitsToFloat((int)src), PointUtil.getY(dst)) };
                     }
                     else
                     {
                        if (flip)
                           midpoints = new long[] {
                              PointUtil.pack(Midpoint.between((int)dst, Float.intBitsToFloat((int)src), 2f), PointUtil.getY(src)),
                              PointUtil.pack(Midpoint.between((int)dst, Float.intBitsToFloat((int)src), 2f), PointUtil.getY(dst)) };
                        else
                           midpoints = new long[] {
                              PointMath.midPoint(dst, PointUtil.getY(src), 2f, Float.intBitsToFloat((int)src)),
                              PointMath.midPoint(dst, PointUtil.getY(src), 2f, Float.intBitsToFloat((int)dst)) };
                     }
                     droplets = new ShapeFactory.PointArray(src, dst, midpoints);
                  }
                  else
                     droplets = new ShapeFactory.PointArray(src, dst, new long[0]);
                  break sub;
               }
            }
         }
         if (droplets == null)
            result = ShapeFactory.buildOutline(route, lt);
         else
         {
            //compute minimum bounds
            BoundingBox coords = new BoundingBox();
            coords.x = ByteSink.toEmu(Math.min(
            Float.intBitsToFloat((int)droplets.start),
            Float.intBitsToFloat((int)droplets.end)));
            coords.y = ByteSink.toEmu(Math.min(
            PointUtil.getY(droplets.start),PointUtil.getY(droplets.end)));
            coords.width = ByteSink.toEmu(Math.max(
            Float.intBitsToFloat((int)droplets.start),
            Float.intBitsToFloat((int)droplets.end))) - coords.x;
            coords.height = ByteSink.toEmu(Math.max(
            PointUtil.getY(droplets.start),PointUtil.getY(droplets.end))) - coords.y;
            // The floor keeps a perfectly horizontal or vertical route from getting a zero-height
            // or zero-width box. render skips a zero-width route.
            coords.width = Math.max(91440.0, coords.width);
            coords.height = Math.max(91440.0, coords.height);

            Document market = new Document();
            PathList geometry = new PathList();
            market.paths.add(geometry);
            // Path points are made relative to coords by ShapeFactory.toPoint, in the order start,
            // each midpoint, then end.
            PathStart pathSty = new PathStart(ShapeFactory.toPoint(droplets.start, coords));
            CoreUtil.addItem(geometry.commands,pathSty);
            for (long midpoint : droplets.midpoints)
            {
               MoveToCommand segment = new MoveToCommand(ShapeFactory.toPoint(midpoint, coords));
               CoreUtil.addItem(geometry.commands,segment);
            }
            MoveToCommand rt = new MoveToCommand(ShapeFactory.toPoint(droplets.end, coords));
            CoreUtil.addItem(geometry.commands,rt);

            // The label anchor is derived from the route's start and end through Midpoint.between
            // and PointMath.midPoint, and paired with a default Measure.
            float width = Float.intBitsToFloat((int)route.start);
            float height = Midpoint.between((int)route.end, width, 2f);
            float height2 = PointUtil.getY(route.start);
            long secondMid = PointMath.midPoint(route.end, height2, 2f, height);
            Measure se_tc = new Measure();
            PointLayout se_wn =
               new PointLayout(secondMid, se_tc);
            result = new ShapeFactory(market,coords,se_wn);
         }
      }
      else
      {
         switch (iprops.routing)
         {
            // Routings 1 and 2 differ only in the boolean passed to the arc or arrow builder.
            // isSimple chooses between the arc and the arrow.
            case 1:
               result = iprops.isSimple() ?
                  ShapeFactory.buildArc(route, lt, false) :
                  ShapeFactory.buildArrow(route, lt, false,iprops);
               break;
            case 2:
               result = iprops.isSimple() ?
                  ShapeFactory.buildArc(route, lt, true) :
                  ShapeFactory.buildArrow(route, lt, true, iprops);
               break;
            case 3:
            {
               if(iprops.isSimple())
                  result = ShapeFactory.buildOutline(route, lt);
               else
               {
                  // Without arrows the bounds use 60% of the line width, so a width of 10 gives 6.
                  float limit = lt.lineWidth;
                  if (!iprops.hasStartArrow() && !iprops.hasEndArrow())
                     limit *= 0.6f;
                  BoundingBox tmax = ShapeFactory.computeBounds(route, lt, limit);
                  String adjGeom;
                  // The preset is chosen by which arrows are present. The adj1/adj2 adjustments
                  // are added only to the arrow presets, never to "rect".
                  if(iprops.hasStartArrow() && iprops.hasEndArrow())
                     adjGeom = "leftRightArrow";
                  else if(iprops.hasStartArrow())
                     adjGeom = "leftArrow";
                  else if(iprops.hasEndArrow())
                     adjGeom = "rightArrow";
                  else
                     adjGeom = "rect";
                  Document mark = PresetGeometry.create(adjGeom);
                  if (iprops.hasStartArrow() || iprops.hasEndArrow())
                  {
                     ShapeFactory.addAdjust(mark, "adj1", 60000.0);
                     ShapeFactory.addAdjust(mark, "adj2", 50000.0);
                  }
                  PageLayoutSource lt0 = new PageLayoutSource(mark,tmax);
                  result = new ShapeFactory(mark, tmax, lt0);
               }
               break;
            }

            default:
               throw new IllegalStateException("Unexpected connector routing.");
         }
      }
      this.route = result;
      // A label shape has its properties invalidated and takes the new route's layout before
      // updating, so its text follows the recomputed geometry.
      if (shape != null)
      {
         properties.invalidate();
         shape.layout = this.route.layout;
         shape.update();
      }
   }

   @Override
   public final void render(RenderContext context)
   {
      if (startShape == null || endShape == null)
         return;
      DrawingShape market = null;
      // A drawing is produced only when a route exists with nonzero width; otherwise render
      // returns before touching the label.
      if (route != null && !ValueUtil.isZero(route.bounds.width))
      {
         market = new DrawingShape(0);
         market.style = Registry.DEFAULT_STYLE;
         market.geometry = route.geometry;
         market.setTransform(route.bounds.toTransform());
         // The drawing's bounds and, below, the label's bounds are each shifted by the root
         // origin. route.bounds are root-relative because boundsOf stops at root.
         shiftByOrigin(market.getBounds());
         PathOptions options = PathOptions.create(props,node);
         options.applyTo(market);
         Registry.renderer.apply(market, target, options.getFlags());
      }
      if (market == null)
         return;
      if (shape != null)
      {
         shape.attach(market);
         LabelBox local = market.label;
         if (local != null)
         {
            local.content = shape.layout.layoutText(shape.text);
            shiftByOrigin(local.getBounds());
         }
      }
      draw(market, context);
   }
   
   public ConnectorShape(ShapeDefinition shape)
   {
      super(shape);
   }

   @Override
   public final void init()
   {
      super.init();
      // Index 8 is kept as settings and is later read by Spacing.get and Registry.spacing.ensure
      // in computeRoute.
      settings = properties.get(8);
      properties.get(31);
      properties.get(3);
      properties.get(14);
      properties.get(4);
      properties.get(15);
      properties.get(5);
      properties.get(17);
      properties.get(62);
      properties.get(13);
   }

   @Override
   public final void detach()
   {
      super.detach();
      // Removing the connector from Registry.connectors after the base detach means the registry
      // no longer holds this instance.
      Registry.connectors.remove(this);
   }

   @Override
   public final void readProperties(SortedStringMap<String> props)
   {
      // Each key is copied only when present, so absent keys keep the earlier values. Arrow styles
      // and dimension parse with fallback 1, and routing with fallback 3. The point lists and the
      // reversed flag are read on every call.
      IndexedHashMap local = this.props;
      if (props.indexOf("srcNode") >= 0)
         local.sourceNode = (String)props.get("srcNode");
      if (props.indexOf("dstNode") >= 0)
         local.targetNode = (String)props.get("dstNode");
      if (props.indexOf("begSty") >= 0)
         { String str = props.get("begSty"); local.startStyle = EnumMaps.ARROW_STYLES.parse(str,1);}
      if (props.indexOf("endSty") >= 0)
         { String str = props.get("endSty"); local.endStyle = EnumMaps.ARROW_STYLES.parse(str,1);}
      if (props.indexOf("dim") >= 0)
         { String str = props.get("dim"); local.dimension = EnumMaps.DIMENSIONS.parse(str,1);}
      if (props.indexOf("connRout") >= 0)
         { String str = props.get("connRout"); local.routing = EnumMaps.ROUTINGS.parse(str,3);}
      IndexedHashMap.readPoints(props, "begPts", (ArrayList)local.startPoints);
      IndexedHashMap.readPoints(props, "endPts", (ArrayList)local.endPoints);
      local.reversed = ConnectorAttributes.readReversed(props);
   }
}
