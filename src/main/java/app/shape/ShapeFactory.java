/*
 * Turns a guideline plus a PictureCrop into drawable shape data, with each builder returning a
 * ShapeFactory that holds a GeometryDocument, a BoundingBox and a text layout. Points are packed
 * into longs: x is read from the low 32 bits as float bits, and y through PackedPoint.getY.
 * Coordinates go through Convert.toEmu, and path points are made relative to the bounds origin.
 * buildArc and buildArrow both start from computeArc, which picks one of two possible circle
 * centres. The arrow builder then expresses the arc as preset shape guides through addAdjust and
 * its scaled and angle variants.
 */
package app.shape;

import app.calc.ArrowRatio;
import app.core.DoubleFormatter;
import app.core.HalfSumPoint;
import app.core.HalfSumX;
import app.core.IndexedHashMap;
import app.core.ListUtils;
import app.core.MathUtils;
import app.core.PackedPoint;
import app.core.PdfUtils;
import app.core.StringUtil;
import app.util.Convert;

/**
 * This class builds various AutoShapes from the geometry.
 */
public final class ShapeFactory
{
	public ShapeFactory(GeometryDocument geoViaphm, BoundingBox bounds, PageLayoutBase textLayoutInfo)
	{
		mGeo = geoViaphm;
		mBounds = bounds;
		mTextLayoutInfo = textLayoutInfo;
	}

	/**
	 * Builds a straight segment across the middle of its bounds; the rotation stored in the bounds
	 * and the text layout turns it to the guideline's direction.
	 */
	public static ShapeFactory buildOutline(Guideline guideline, PictureCrop shapeInfo)
	{
		// The shape's thickness comes from sizeY, which becomes the bounds height.
		BoundingBox bounds = computeBounds(guideline, shapeInfo, shapeInfo.sizeY);

		GeometryDocument geo = new GeometryDocument();
		PathList arcPath = new PathList();
		geo.paths.add(arcPath);
		// The segment is made horizontal by rotating.
		ListUtils.add(arcPath.commands, new PathStart(new EmuPoint(0, bounds.height / 2)));
		// Add the single lineTo operation
		ListUtils.add(arcPath.commands,
				new MoveToCommand(new EmuPoint(bounds.width, bounds.height / 2)));

		// The text anchor is the centre of the bounds, each coordinate divided by 36000 before
		// packing; for example, x 0 with width 72000 gives 1.
		long idealPoint = PackedPoint.pack(((float) (bounds.x + (bounds.width / 2.0))) / 36000.0f,
			((float) (bounds.y + (bounds.height / 2.0))) / 36000.0f);
		TimeZoneOffset rotation = new TimeZoneOffset(Convert.toAngle(guideline.getAngle()));
		PointTextLayout textInfo = new PointTextLayout(
			idealPoint, rotation);

		return new ShapeFactory(geo, bounds, textInfo);
	}

	/**
	 * Gets the bounding rectangle of the shape placed along the guideline.
	 */
	public static BoundingBox computeBounds(Guideline guideline, PictureCrop shapeInfo,
		float height)
	{
		float x = shapeInfo.posX;
		float y = shapeInfo.posY;
		float size = shapeInfo.sizeX;
		// Worked example: length 100, posX 60, posY 0, sizeX 10 give xOff 20, yOff 20, xOff2 30
		// and radius 50, so the shape spans 50 units.
		float xOff = (guideline.length - x)/2;
		float yOff = y + xOff;
		float xOff2 = xOff + size;
		// The two points are taken at distances yOff and length minus xOff2 along the guideline,
		// 20 and 70 in the example.
		long topLeft = PdfUtils.offsetAlongNormal(guideline.start, guideline.end, yOff);
		long bottomRight = PdfUtils.offsetAlongNormal(guideline.start, guideline.end, guideline.length - xOff2);
		float radius = guideline.length - yOff - xOff2;

		BoundingBox bounds = new BoundingBox();
		// The box is centred horizontally on the two points, then shifted left by half its width.
		bounds.x = Convert.toEmu(HalfSumX.compute((int)bottomRight, Float.intBitsToFloat((int)topLeft), 2) - (radius / 2));
		// The vertical centre is the mean of the two points' y values, shifted up by half the
		// height.
		bounds.y = Convert.toEmu((PackedPoint.getY(topLeft) + PackedPoint.getY(bottomRight)) / 2 - (height / 2));
		bounds.width = Convert.toEmu(radius);
		bounds.height = Convert.toEmu(height);
		bounds.matrix = new TimeZoneOffset(Convert.toAngle(guideline.getAngle()));

		return bounds;
	}

	/**
	 * Describes a circular arc through a guideline's start and end: centre, radius, start and end
	 * angles, and direction.
	 */
	public static final class ArcInfo
	{
		public ArcInfo(Guideline g, float radius, boolean positiveSide, boolean clockwise)
		{
			mRadius = radius;
			mClockwise = clockwise;

			float ptxBegin = Float.intBitsToFloat((int) g.start);
			float middlePtx = HalfSumX.compute((int) g.end, ptxBegin, 2);
			float middlePty = PackedPoint.getY(g.start);
			long middlePt = HalfSumPoint.compute(g.end, middlePty, 2, middlePtx);

			// Requires radius at least the guideline length, or sqrt yields NaN; computeArc
			// ensures this. For example, radius 10 and length 6 give 8, so the centre moves 4 from
			// the middle point.
			double height = Math.sqrt(radius * radius - g.length * g.length);
			// Adding or subtracting a quarter turn to the guideline angle gives the normal;
			// positiveSide picks which side the centre lies on.
			double angle = g.getAngle() + 1.5707963267948966 * (positiveSide ? 1 : -1);
			double dx = height / 2 * Math.cos(angle);
			double dy = height / 2 * Math.sin(angle);
			mCenter = PackedPoint.pack(Float.intBitsToFloat((int) middlePt) + ((float) dx), PackedPoint.getY(middlePt) + ((float) dy));
			// Each angle is measured from the centre to the guideline endpoint with atan2 and then
			// passed through MathUtils.toRadians.
			mStartAngle = MathUtils.toRadians(Math.atan2(
				PackedPoint.getY(g.start) - PackedPoint.getY(mCenter), Float.intBitsToFloat((int) g.start) - Float.intBitsToFloat((int) mCenter)));
			mEndAngle = MathUtils.toRadians(Math.atan2(
				PackedPoint.getY(g.end) - PackedPoint.getY(mCenter), Float.intBitsToFloat((int) g.end) - Float.intBitsToFloat((int) mCenter)));
		}

		public long mCenter = 0;
		public float mRadius;
		public double mStartAngle;
		public double mEndAngle;
		public boolean mClockwise;
	}

	/**
	 * Computes the arc.
	 */
	public static ArcInfo computeArc(Guideline guideline, float adjustment, boolean isMirrored)
	{
		// A zero adjustment gives counter-clockwise in both cases; mirroring flips which sign
		// means clockwise.
		boolean clockwise = (!isMirrored) ? adjustment > 0 : adjustment < 0;

		// The radius is the larger of the guideline length and the adjustment's magnitude; for
		// example, length 6 and adjustment -10 give 10.
		float radius = (guideline.length < Math.abs(adjustment)) ? Math.abs(adjustment) : guideline.length;

		// Both possible centres are computed; the sweep of the first decides which one is used.
		ArcInfo roImg = new ArcInfo(guideline, radius, true, clockwise);
		ArcInfo roImgRev = new ArcInfo(guideline, radius, false, clockwise);

		// Unmirrored and clockwise makes the first two terms cancel, so the positive-side arc is
		// chosen exactly when its sweep is below pi.
		return (!isMirrored ^ clockwise ^
				(MathUtils.toRadians(roImg.mEndAngle - roImg.mStartAngle) < Math.PI)) ? roImg : roImgRev;
	}

	/**
	 * Builds an arc from the guideline.
	 */
	public static ShapeFactory buildArc(Guideline guideline, PictureCrop shapeInfo, boolean isMirrored)
	{
		ArcInfo arc = computeArc(guideline, shapeInfo.scaleOffset, isMirrored);

		BoundingBox bounds = new BoundingBox();
		// The box is a square of side radius centred on the arc centre, which matches the
		// half-radius radii given to the ArcCommand.
		bounds.x = Convert.toEmu(Float.intBitsToFloat((int) arc.mCenter) - arc.mRadius / 2);
		bounds.y = Convert.toEmu(PackedPoint.getY(arc.mCenter) - arc.mRadius / 2);
		bounds.width = Convert.toEmu(arc.mRadius);
		bounds.height = Convert.toEmu(arc.mRadius);

		// create the arc path fit into final bounding rectangle size
		GeometryDocument arcGeo = new GeometryDocument();
		PathList arcPath = new PathList();
		arcGeo.paths.add(arcPath);
		// The path starts at the guideline start, expressed relative to the box's top-left corner.
		double startX = Convert.toEmu(Float.intBitsToFloat((int)guideline.start)) - bounds.x;
		double startY = Convert.toEmu(PackedPoint.getY(guideline.start)) - bounds.y;
		ListUtils.add(arcPath.commands, new PathStart(new EmuPoint(startX, startY)));
		ArcCommand shape = new ArcCommand();
		shape.widthRadius = new DimensionValue(Convert.toEmu(arc.mRadius / 2.0));
		shape.heightRadius = new DimensionValue(Convert.toEmu(arc.mRadius / 2.0));
		shape.startAngle = new TypedValue2(Convert.toAngle(arc.mStartAngle));
		double radian = MathUtils.toRadians(arc.mEndAngle - arc.mStartAngle);
		// A counter-clockwise arc gets a negative sweep one full turn back; for example, 1.0
		// becomes 1.0 - 2pi, about -5.28.
		shape.sweepAngle = new TypedValue2(Convert.toAngle(!arc.mClockwise ? radian - 2 * Math.PI : radian));

		ListUtils.add(arcPath.commands, shape);

		long idealPoint = arc.mCenter;
		TimeZoneOffset rotation = new TimeZoneOffset(
			Convert.toAngle((arc.mStartAngle + arc.mEndAngle) / 2));
		PointTextLayout textInfo = new PointTextLayout(idealPoint, rotation);

		return new ShapeFactory(arcGeo, bounds, textInfo);
	}

	/**
	 * Builds an arrow arc from the guideline.
	 */
	public static ShapeFactory buildArrow(Guideline guideline, PictureCrop shapeInfo,
		boolean isMirrored, IndexedHashMap extendedShapeProperties)
	{
		// first of all process common arc
		ArcInfo arc = computeArc(guideline, shapeInfo.scaleOffset, isMirrored);

		// Non-empty, written properties select the blockArc shape; any other state selects one of
		// the circular arrow presets.
		if ((!extendedShapeProperties.isEmpty()) && (!extendedShapeProperties.isNeverWritten()))
		{
			// The thickness is 0.3 of sizeY; for example, sizeY 10 and radius 20 give thickness 3
			// and a 23-unit square.
			float thickness = shapeInfo.sizeY * 0.3f;
			float boundingBoxX = arc.mRadius + thickness;
			float boundingBoxY = boundingBoxX;

			BoundingBox bounds = new BoundingBox();
			bounds.x = Convert.toEmu(Float.intBitsToFloat((int) arc.mCenter) - boundingBoxX / 2);
			bounds.y = Convert.toEmu(PackedPoint.getY(arc.mCenter) - boundingBoxY / 2);
			bounds.width = Convert.toEmu((double) boundingBoxX);
			bounds.height = Convert.toEmu((double) boundingBoxY);

			GeometryDocument arrowGeometry = PresetGeometry.create("blockArc");

			addRawAdjust(arrowGeometry, "adj1", arc.mClockwise ? arc.mStartAngle : arc.mEndAngle);
			addAdjust(arrowGeometry, "adj2", Convert.toAngle(arc.mClockwise ? arc.mEndAngle : arc.mStartAngle));
			// In the example, 10 / 23 * 0.6 is about 0.261, stored scaled as about 26087.
			double value = shapeInfo.sizeY / (arc.mRadius + thickness) * 0.6f;
			addScaledAdjust(arrowGeometry, "adj3", value);

			// The text is centred on the arc centre, the centre of the box.
			return new ShapeFactory(arrowGeometry, bounds, new PointTextLayout(arc.mCenter, new TimeZoneOffset()));
		}
		else
		{
			// Here alphaRatio sets the thickness, and 0.3 of sizeY is added on top to size the
			// box.
			float thickness = shapeInfo.alphaRatio;
			float shapeSize = arc.mRadius + thickness + shapeInfo.sizeY * 0.3f;
			float boundingBoxX = shapeSize;
			float boundingBoxY = boundingBoxX;
			// This is twice the angle that rotationAngle subtends at the given radius; the
			// magnitude of rotationAngle must not exceed the radius, or asin yields NaN.
			double doubleAdj3 = Math.asin((shapeInfo.rotationAngle / arc.mRadius)) * 2;

			BoundingBox bounds = new BoundingBox();
			bounds.x = Convert.toEmu(Float.intBitsToFloat((int) arc.mCenter) - boundingBoxX / 2);
			bounds.y = Convert.toEmu(PackedPoint.getY(arc.mCenter) - boundingBoxY / 2);
			bounds.width = Convert.toEmu((double) boundingBoxX);
			bounds.height = Convert.toEmu((double) boundingBoxY);

			boolean startIsEmpty = extendedShapeProperties.isEmpty();

			String arrowType = "leftRightCircularArrow";
			double startAngle;
			double endAngle;
			// Empty and never written gives heads at both ends, so each end is pulled inward by
			// doubleAdj3, with the direction set by mirroring.
			if ((startIsEmpty) && (extendedShapeProperties.isNeverWritten()))
			{
				startAngle = (arc.mClockwise) ? arc.mStartAngle : arc.mEndAngle;
				endAngle = (arc.mClockwise) ? arc.mEndAngle : arc.mStartAngle;
				startAngle = (!isMirrored) ? startAngle + doubleAdj3 : startAngle - doubleAdj3;
				endAngle = (!isMirrored) ? endAngle - doubleAdj3 : endAngle + doubleAdj3;
			}
			else if (extendedShapeProperties.isEmpty())
			{
				// Empty but written gives a single head, with only the start-side angle adjusted.
				startAngle = arc.mEndAngle;
				endAngle = (arc.mClockwise) ? arc.mStartAngle + doubleAdj3 : arc.mStartAngle - doubleAdj3;
				arrowType = (arc.mClockwise) ? "leftCircularArrow" : "circularArrow";
			}
			else
			{
				// Reached when properties are non-empty but never written; only the end-side angle
				// is adjusted, and the preset choice is the reverse of the branch above.
				startAngle = arc.mStartAngle;
				endAngle = (!arc.mClockwise) ? arc.mEndAngle + doubleAdj3 : arc.mEndAngle - doubleAdj3;
				arrowType = (!arc.mClockwise) ? "leftCircularArrow" : "circularArrow";
			}

			startAngle = MathUtils.toRadians(startAngle);
			endAngle = MathUtils.toRadians(endAngle);
			GeometryDocument arrowGeometry = PresetGeometry.create(arrowType);

			// Guides adj1 and adj5 are ratios scaled by 100000, while adj2 to adj4 are angles.
			addScaledAdjust(arrowGeometry, "adj1", shapeInfo.sizeY / shapeSize * 0.6f);
			addAdjust(arrowGeometry, "adj2", Convert.toAngle(doubleAdj3));
			addAdjust(arrowGeometry, "adj3", Convert.toAngle(endAngle));
			addAdjust(arrowGeometry, "adj4", Convert.toAngle(startAngle));
			addScaledAdjust(arrowGeometry, "adj5", ArrowRatio.compute(shapeInfo.sizeY, 0.3f, shapeInfo.alphaRatio, shapeSize));

			// The text is centred on the arc centre, the centre of the box.
			return new ShapeFactory(arrowGeometry, bounds, new PointTextLayout(arc.mCenter, new TimeZoneOffset()));
		}
	}

	/**
	 * Converts a point from the points array represented as a long into a EmuPoint,
	 * adjusting as necessary by the specified bounding box.
	 *
	 * @param pt Point long value to be converted.
	 */
	public static EmuPoint toPoint(long pt, BoundingBox bounds)
	{
		// The x coordinate comes from the low 32 bits read as float bits; both coordinates are
		// made relative to the bounds origin.
		double x = Convert.toEmu(Float.intBitsToFloat((int) pt)) - bounds.x;
		double y = Convert.toEmu(PackedPoint.getY(pt)) - bounds.y;
		return new EmuPoint(x, y);
	}

	/**
	 * Two points and any further points, each packed into a long.
	 */
	public static final class PointArray
	{
		public PointArray(long value1, long value2, long... values)
		{
			mFirst = value1;
			mSecond = value2;
			mOthers = values;
		}

		public long mFirst = 0;
		public long mSecond = 0;
		public long[] mOthers;
	}

	/**
	 * Adds a guide with the given value to the document.
	 */
	public static void addAdjust(GeometryDocument geo, String name, double value)
	{
		GuidePreset ags = geo.guides;
		// The guide formula is "val " followed by the number formatted by DoubleFormatter.
		String val = StringUtil.format("val {0}", DoubleFormatter.format(value));
		GuideEntry guideLst = new GuideEntry(name, val, false);
		ListUtils.add(ags.entries, guideLst);
	}

	/**
	 * Adds a guide with the scaled value (* 100 000) to the document.
	 */
	public static void addScaledAdjust(GeometryDocument geo, String name, double value)
	{
		// For example, 0.25 becomes 25000 before formatting.
		addAdjust(geo, name, value * 100000);
	}

	/**
	 * Adds a guide with the angle value (given in radians) to the document.
	 */
	public static void addRawAdjust(GeometryDocument geo, String name, double value)
	{
		// Converts the radian value with Convert.toAngle before storing it, the same step callers
		// otherwise apply themselves before addAdjust.
		addAdjust(geo, name, Convert.toAngle(value));
	}

	/**
	 * Compares a coordinate of pt1 with the one of pt2.
	 * <p>
	 * 0 and 1 compare x (greater, less), 2 and 3 compare y (greater, less).
	 */
	public static boolean compareCoords(long pt1, int value, long pt2)
	{
		{
			switch (value)
			{
			case 0:
				{
					return (Float.intBitsToFloat((int) pt1) > Float.intBitsToFloat((int) pt2));
				}
			case 1:
				{
					return (Float.intBitsToFloat((int) pt1) < Float.intBitsToFloat((int) pt2));
				}
			case 2:
				{
					return (PackedPoint.getY(pt1) > PackedPoint.getY(pt2));
				}
			case 3:
				{
					return (PackedPoint.getY(pt1) < PackedPoint.getY(pt2));
				}
			}
			// Any value other than 0 to 3 ends here with an IllegalStateException.
			throw new IllegalStateException();
		}
	}

	/**
	 * Indicates if the value denotes a comparison along x.
	 */
	public static boolean decodeFlip(int value)
	{
		switch (value)
		{
		case 0:
		case 1:
			// Values 0 and 1 are the x comparisons in compareCoords, and 2 and 3 are the y
			// comparisons.
			return true;
		case 2:
		case 3:
			return false;
		}
		// Any other value throws, matching compareCoords.
		throw new IllegalStateException();
	}

	/**
	 * These three fields are set only by the constructor and carry each builder's result to its
	 * caller.
	 */
	public GeometryDocument mGeo;
	public BoundingBox mBounds;
	public PageLayoutBase mTextLayoutInfo;
}
