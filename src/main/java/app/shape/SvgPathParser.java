/*
 * Turns an SVG path data string into SegmentPath objects and appends them to a PathData target.
 * parsePath splits the string into command letters with their number runs, then parses and trims
 * the numbers and checks their count. Valid commands go to appendLines, appendCubic, appendQuad or
 * the inline arc code, all of which advance currentPoint. A moveTo or closepath ends the current
 * path through flushPath, and one more flush runs at the end. currentPath, currentPoint,
 * startPoint and both last-control fields live on the instance, so a second parsePath call
 * continues where the first stopped.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.ArcPath;
import app.core.BoundsCollector;
import app.core.CosineMath;
import app.core.FloatRect;
import app.core.ListUtils;
import app.core.MathUtils;
import app.core.PackedPoint;
import app.core.PathData;
import app.core.PathSegment;
import app.core.PdfUtils;
import app.core.Quad;
import app.core.RegexMatch;
import app.core.Rounding;
import app.core.SegmentPath;
import app.core.StringUtil;
import app.core.TextPattern;
import app.core.TextUtil;
import app.util.ByteSink;
import java.util.List;

public final class SvgPathParser {
	public SegmentPath currentPath;
	/**
	 * Points are packed into a long: the low 32 bits hold the x float bits, and PackedPoint.getY
	 * reads y. startPoint is the first point of the subpath, where closepath returns.
	 */
	public long startPoint;
	/**
	 * The last control points let S and T mirror the previous curve's control; parsePath resets
	 * them to 0L when a command of another kind comes.
	 */
	public long lastQuadControl;
	public long currentPoint;
	public long lastCubicControl;
	public PathData target;
	/**
	 * Each match is one command letter (group 1) plus the characters up to the next command letter
	 * (group 2), which hold its parameters.
	 */
	public static TextPattern PATH_COMMAND_PATTERN = new TextPattern(
			"(M|m|Z|z|L|l|H|h|V|v|C|c|S|s|Q|q|T|t|A|a)([^MmZzLlHhVvCcSsQqTtAa]+)?",
			32);

	public SvgPathParser(PathData target) {
		this.startPoint = 0L;
		this.lastQuadControl = 0L;
		this.currentPoint = 0L;
		this.lastCubicControl = 0L;

		this.target = target;
	}

	/* Paths after the first one are only kept when their bounds are not empty */
	public final void flushPath(SegmentPath segmentPath) {
		if (segmentPath == null)
			return;

		if (this.target.size() == 0) {
			ListUtils.add(this.target.paths, segmentPath);
		} else {
			// Emptiness is measured by visiting the path with a BoundsCollector.
			BoundsCollector boundsCollector = new BoundsCollector();
			segmentPath.accept(boundsCollector);
			if (!boundsCollector.bounds.isEmpty())
				ListUtils.add(this.target.paths, segmentPath);
		}
	}

	/**
	 * Drops trailing values that do not make a full group, e.g. 7 values with multiple 2 become 6.
	 * An empty array, or one shorter than a group such as 5 values for a cubic, is returned
	 * unchanged and later fails the count check in parsePath.
	 */
	public static float[] trimToMultiple(float[] p, int multiple) {
		if (p.length > 0 && p.length % multiple == 0)
			return p;

		if (p.length > multiple) {
			int trimmedLen = (p.length / multiple) * multiple;
			float[] tp = new float[trimmedLen];

			System.arraycopy(p, 0, tp, 0, tp.length);
			return tp;
		}

		return p;
	}

	/**
	 * Each group of n values is an offset from one base point: the last pair of the previous
	 * group, or startPoint for the first group. E.g. from (10,10), [1,1,2,2] with n 2 gives
	 * [11,11,13,13], chaining point to point. With n 4 it gives [11,11,12,12], since both pairs
	 * use (10,10).
	 */
	public static float[] toAbsolute(float[] p, long startPoint, int n) {
		float[] ap = new float[p.length];

		float x = Float.intBitsToFloat((int) startPoint);
		float y = PackedPoint.getY(startPoint);

		for (int i = 0; i < p.length; i++) {
			if (i % n == 0)
				startPoint = PackedPoint.pack(x, y);

			if (i % 2 == 0) {
				x = Float.intBitsToFloat((int) startPoint) + p[i];
				ap[i] = x;
			} else {
				y = PackedPoint.getY(startPoint) + p[i];
				ap[i] = y;
			}
		}

		return ap;
	}

	/**
	 * Mirrors the previous control pc through the current point cp as 2*cp - pc; e.g. pc (3,4) and
	 * cp (5,5) give (7,6). An unset pc returns cp itself.
	 */
	public static long reflectControl(long pc, long cp) {
		if (PackedPoint.isUnset(pc)) {
			return cp;
		} else {
			float x = 2.0F * Float.intBitsToFloat((int) cp);
			float y = 2.0F * PackedPoint.getY(cp);
			x -= Float.intBitsToFloat((int) pc);

			return PackedPoint.pack(x, y - PackedPoint.getY(pc));
		}
	}

	/**
	 * Besides storing the curve, records its end as the new current point and its second control
	 * as the one a following S mirrors.
	 */
	public final void appendCubic(long spt, long cpt1, long cpt2, long ept) {
		Quad c = new Quad(spt, cpt1, cpt2, ept);
		ListUtils.add(this.currentPath.segments, c);
		this.currentPoint = ept;
		this.lastCubicControl = cpt2;
	}

	/**
	 * Works like appendCubic for a quadratic, saving its single control for a following T.
	 */
	public final void appendQuad(long spt, long cpt1, long ept) {
		Quad q = new Quad(spt, cpt1, ept);
		ListUtils.add(this.currentPath.segments, q);
		this.currentPoint = ept;
		this.lastQuadControl = cpt1;
	}

	/**
	 * Relative pairs are chained, each offset from the previous point. ppt must hold at least one
	 * pair, because its last pair becomes currentPoint.
	 */
	public final void appendLines(float[] ppt, boolean absolutePoints) {
		if (!absolutePoints)
			ppt = toAbsolute(ppt, this.currentPoint, 2);

		PathSegment line = new PathSegment();

		// The current point opens the line unless the path already ends there, so consecutive line
		// commands do not repeat the joining point.
		if (this.currentPath.segmentCount() == 0
				|| !PdfUtils.isSamePoint(this.currentPath.getEdgeCoord(), this.currentPoint))
			line.points.add(this.currentPoint);

		for (int i = 0; i < ppt.length / 2; i++) {
			line.points.add(PackedPoint.pack(ppt[i * 2], ppt[i * 2 + 1]));
		}

		ListUtils.add(this.currentPath.segments, line);
		this.currentPoint = PackedPoint.pack(ppt[ppt.length - 2], ppt[ppt.length - 1]);
	}

	/**
	 * Expands the single coordinates of H or V into x,y pairs. The other coordinate is the current
	 * one for absolute input, or 0 for relative input, where it adds nothing. E.g. absolute H
	 * [5,8] with current y 3 gives [5,3,8,3]; relative h [5,8] gives [5,0,8,0].
	 */
	public final float[] toCubicPoints(float[] q, boolean absolutePoints, boolean vertical) {
		float[] c = new float[q.length * 2];

		for (int i = 0; i < c.length; i++) {
			if (vertical) {
				float val = 0.0F;
				if (absolutePoints)
					val = Float.intBitsToFloat((int) this.currentPoint);
				if (i % 2 != 0)
					val = q[i / 2];
				c[i] = val;
			} else {
				float val = 0.0F;
				if (absolutePoints)
					val = PackedPoint.getY(this.currentPoint);
				if (i % 2 == 0)
					val = q[i / 2];
				c[i] = val;
			}
		}

		return c;
	}

	/**
	 * Commands are processed in order; a command with a bad parameter count is warned about and
	 * skipped without touching the path state.
	 */
	public final void parsePath(String sp, DocumentContext context) {
		if (!TextUtil.hasText(sp))
			return;

		// Set after each command that runs through to the end; a skipped command leaves the
		// previous value in place.
		boolean prevMove = false;

		List<RegexMatch> cp = PATH_COMMAND_PATTERN.findAll(sp);
		for (RegexMatch commandMatch : cp) {
			char commandChar = commandMatch.getGroups().get(1).value.charAt(0);
			char command = Character.toLowerCase(commandChar);
			/* Upper-case commands use absolute coordinates */
			boolean absolutePoints = command != commandChar;
			float[] params;
			long reflect;

			// Created lazily because closepath sets currentPath to null.
			if (this.currentPath == null) {
				this.currentPath = new SegmentPath();
			}

			String paramText = commandMatch.getGroups().get(2).value;

			if (command == 'a') {
				/*
				 * Elliptical arc, positions 3 and 4 hold the flag parameters
				 */
				params = NumberParser.parseArcNumbers(paramText, new int[] { 0, 0, 0, 1, 1, 0, 0 }, false);
			} else {
				params = NumberParser.parseNumbers(paramText, true);
			}

			/* Clear the control point of the other curve kind */
			switch (command) {
			case 'c':
				lastQuadControl = 0L;
				break;

			case 's':
				lastQuadControl = 0L;
				break;
			case 'q':
				lastCubicControl = 0L;
				break;
			case 't':
				lastCubicControl = 0L;
				break;
			// Any other command clears both, so S or T only mirror a control left by a directly
			// preceding C/S or Q/T command.
			default:
				lastCubicControl = 0L;
				lastQuadControl = 0L;
			}

			// M needs a full pair and H and V need at least one value; the other counted commands
			// are cut to whole groups here and checked below. E.g. C with 8 numbers keeps 6 and
			// runs, while C with 5 stays at 5 and is rejected.
			if (params != null) {
				switch (command) {
				case 'm':
					params = trimToMultiple(params, 2);
					if (params.length < 2)
						params = null;
					break;
				case 'c':
					params = trimToMultiple(params, 6);
					break;
				case 's':
					params = trimToMultiple(params, 4);
					break;
				case 'h':
					if (params.length <= 0)
						params = null;
					break;
				case 'v':
					if (params.length <= 0)
						params = null;
					break;
				case 'q':
					params = trimToMultiple(params, 4);
					break;
				case 't':
					params = trimToMultiple(params, 2);
					break;
				case 'a':
					params = trimToMultiple(params, 7);
					break;
				case 'l':
					params = trimToMultiple(params, 2);
					break;
				default:
					break;
				}
			}

			// Commands not listed, such as Z, pass whenever a parameter array was parsed.
			boolean valid = params != null;
			if (valid) {
				switch (command) {
				case 'm':
					valid = params.length >= 2;
					break;
				case 'c':
					valid = params.length > 0 && params.length % 6 == 0;
					break;
				case 's':
					valid = params.length > 0 && params.length % 4 == 0;
					break;
				case 'h':
					valid = params.length > 0;
					break;
				case 'v':
					valid = params.length > 0;
					break;
				case 'q':
					valid = params.length > 0 && params.length % 4 == 0;
					break;
				case 't':
					valid = params.length > 0 && params.length % 2 == 0;
					break;
				case 'a':
					valid = params.length > 0 && params.length % 7 == 0;
					break;
				case 'l':
					valid = params.length > 0 && params.length % 2 == 0;
					break;
				default:
					break;
				}
			}

			if (!valid) {
				context.warn(16777216,
						StringUtil.format("Path command '{0}' has incorrect number of parameters and has been ignored.", commandChar));
				continue;
			}

			switch (command) {
			case 'm':
				/*
				 * A moveTo right after another moveTo drops the path that only holds the
				 * previous point
				 */
				if (prevMove && this.currentPath.segmentCount() > 0) {
					Object first = this.currentPath.segments.get(0);
					if (first instanceof PathSegment && ((PathSegment) first).points.count <= 1)
						this.currentPath.segments.clear();
				}

				float[] mp = { params[0], params[1] };
				// Any segments gathered so far go to the target before the new subpath starts.
				if (this.currentPath.segmentCount() > 0)
					flushPath(this.currentPath);
				this.currentPath = new SegmentPath();
				// A relative moveTo is offset from the current point, which after Z is the
				// previous subpath's start.
				if (!absolutePoints)
					mp = toAbsolute(mp, this.currentPoint, 2);
				this.startPoint = this.currentPoint = PackedPoint.pack(mp[0], mp[1]);

				// Pairs after the first are implicit line-to commands, relative when the m is
				// lower case, each chained from the point before it.
				if (params.length - 2 > 0) {
					float[] lineParams = new float[params.length - 2];
					System.arraycopy(params, 2, lineParams, 0, lineParams.length);
					appendLines(lineParams, absolutePoints);
				}
				break;
			case 'l':
				appendLines(params, absolutePoints);
				break;

			case 'c':
				// With group size 6, both controls and the end of every segment are offsets from
				// that segment's start.
				if (!absolutePoints)
					params = toAbsolute(params, this.currentPoint, 6);

				for (int i = 0; i < params.length; i += 6) {
					long p1 = PackedPoint.pack(params[i], params[i + 1]);
					long p2 = PackedPoint.pack(params[i + 2], params[i + 3]);
					long p3 = PackedPoint.pack(params[i + 4], params[i + 5]);
					appendCubic(this.currentPoint, p1, p2, p3);
				}
				break;
			case 's':
				if (!absolutePoints)
					params = toAbsolute(params, this.currentPoint, 4);

				for (int i = 0; i < params.length; i += 4) {
					long start = this.currentPoint;
					// The first control mirrors the previous second control. Within a run,
					// appendCubic updates that control, so each segment mirrors the one before it.
					reflect = reflectControl(lastCubicControl, start);
					long p2 = PackedPoint.pack(params[i], params[i + 1]);
					long p3 = PackedPoint.pack(params[i + 2], params[i + 3]);
					appendCubic(start, reflect, p2, p3);
				}
				break;

			case 'q':
				if (!absolutePoints)
					params = toAbsolute(params, this.currentPoint, 4);

				for (int i = 0; i < params.length; i += 4) {
					long p1 = PackedPoint.pack(params[i], params[i + 1]);
					long p2 = PackedPoint.pack(params[i + 2], params[i + 3]);
					appendQuad(this.currentPoint, p1, p2);
				}
				break;
			case 't':
				if (!absolutePoints)
					params = toAbsolute(params, this.currentPoint, 2);

				for (int i = 0; i < params.length; i += 2) {
					long start = this.currentPoint;
					// As with S, each T mirrors the control of the preceding quadratic, including
					// one built by an earlier T.
					reflect = reflectControl(lastQuadControl, start);
					long p2 = PackedPoint.pack(params[i], params[i + 1]);
					appendQuad(start, reflect, p2);
				}
				break;
			case 'h':
				float[] hp = toCubicPoints(params, absolutePoints, false);

				appendLines(hp, absolutePoints);
				break;
			case 'v':
				float[] vp = toCubicPoints(params, absolutePoints, true);
				appendLines(vp, absolutePoints);
				break;
			case 'a':
				// Each 7-value group holds rx, ry, the x-axis rotation in degrees, the large-arc
				// flag, the sweep flag and the end x, y. The endpoint-to-centre conversion below
				// finds the ellipse centre and its angles from these.
				for (int i = 0; i < params.length; i += 7) {
					double startX = Float.intBitsToFloat((int) this.currentPoint);
					double startY = PackedPoint.getY(this.currentPoint);

					double fRx = ByteSink.convertLength(params[i]);
					double fRy = ByteSink.convertLength(params[i + 1]);

					double xAxisRotation = params[i + 2];
					// Angles of 180 or more in magnitude lose whole multiples of 180, which leaves
					// the ellipse unchanged; e.g. 400 becomes 40. The next line converts to
					// radians.
					xAxisRotation = Math.abs(xAxisRotation) >= 180 ? (xAxisRotation - Rounding
							.wholePart(xAxisRotation / 180) * 180) : xAxisRotation;
					xAxisRotation *= 0.017453292519943295;

					// Flags count as set only when close to 1; any other value is treated as 0.
					boolean idxLarge = MathUtils.nearlyEqualFloat(params[i + 3], 1F);

					boolean idxSweep = MathUtils.nearlyEqualFloat(params[i + 4], 1F);

					double x2 = ByteSink.convertLength(params[i + 5]);
					double y2 = ByteSink.convertLength(params[i + 6]);

					if (!absolutePoints) {
						x2 += (double) Float.intBitsToFloat((int) this.currentPoint);
						y2 += (double) PackedPoint.getY(this.currentPoint);
					}

					// A zero radius draws a straight line to the endpoint instead of an arc.
					if (MathUtils.isTiny(fRx) || MathUtils.isTiny(fRy)) {
						appendLines(new float[] { (float) x2, (float) y2 }, true);
						continue;
					}

					/* Step 1, compute 1' */
					double x1p = Math.sin(xAxisRotation) * ((startY - y2) / 2)
							+ Math.cos(xAxisRotation) * ((startX - x2) / 2);
					// x1p and y1p are the start point's offset from the chord midpoint, turned
					// into the ellipse's own unrotated axes.
					double y1p = CosineMath
							.cosineOffset(xAxisRotation, (startY - y2) / 2,
									-Math.sin(xAxisRotation) * ((startX - x2) / 2));

					/* Step 2, compute C' */
					double mul = 1.0;
					fRx = Math.abs(fRx);
					fRy = Math.abs(fRy);
					double cSqrt = ((fRx * fRx) * (fRy * fRy)) - ((fRx * fRx) * (y1p * y1p))
							- ((fRy * fRy) * (x1p * x1p));

					// An sr above 1 means the radii are too small to span the chord. Both are
					// scaled by sqrt(sr) so the ellipse just reaches the endpoint (e.g. sr 4
					// doubles them), and the centre term is recomputed.
					double sr = (y1p * y1p) / (fRy * fRy) + (x1p * x1p) / (fRx * fRx);

					if (sr > 1.0) {
						mul = Math.sqrt(sr);
						fRx = fRx * mul;
						fRy = fRy * mul;
						cSqrt = ((fRx * fRx) * (fRy * fRy)) - ((fRx * fRx) * (y1p * y1p))
								- ((fRy * fRy) * (x1p * x1p));
					}

					// Of the two possible centres, equal large-arc and sweep flags take the
					// negative root.
					double mul2 = (idxLarge == idxSweep) ? -1.0 : 1.0;

					cSqrt = cSqrt / (((fRx * fRx) * (y1p * y1p)) + ((fRy * fRy) * (x1p * x1p)));

					// Rounding after radius scaling can leave a tiny negative value, and a start
					// equal to the end gives 0/0. Both are clamped to 0, which puts the centre at
					// the chord midpoint.
					if (cSqrt < 0.0 || Double.isNaN(cSqrt) || Double.isInfinite(cSqrt))
						cSqrt = 0.0;

					cSqrt = Math.sqrt(cSqrt);

					double cxPrim = mul2 * cSqrt * ((fRx * y1p) / fRy);
					double cyPrim = mul2 * (cSqrt * -((fRy * x1p) / fRx));

					/* Step 3, compute C */
					double cx = (Math.cos(xAxisRotation) * cxPrim)
							- (Math.sin(xAxisRotation) * cyPrim) + ((startX + x2) / 2);
					// The centre found in the rotated frame is turned back by the rotation and
					// moved to the chord midpoint, giving cx above and cy here.
					double cy = (Math.sin(xAxisRotation) * cxPrim)
							+ (Math.cos(xAxisRotation) * cyPrim) + ((startY + y2) / 2);

					/* Step 4, find delTeta for start and end */
					double uX = (x1p - cxPrim) / fRx, uY = (y1p - cyPrim) / fRy;
					// u and v are the unit-circle directions from the centre to the start and end
					// points.
					double vX = (-x1p - cxPrim) / fRx, vY = (-y1p - cyPrim) / fRy;

					double u = uX * uX + uY * uY;
					double n = Math.sqrt(u);

					double s = uY < 0.0 ? -1.0 : 1.0;
					// theta is the angle of u against the x axis, signed by uY and converted to
					// degrees on the next line; a zero-length u gives 0.
					double theta = (n > 0 ? Math.acos(uX / n) * s : 0);
					theta *= 57.29577951308232;

					double dotProduct = uX * vX + uY * vY;
					double u2 = dotProduct;
					double v2 = u * (vX * vX + vY * vY);
					n = Math.sqrt(v2);
					// deltaTheta is the angle between u and v, where n is the product of their
					// lengths and the sign comes from their cross product.
					s = (uX * vY - uY * vX) < 0.0 ? -1.0 : 1.0;
					double deltaTheta = (n > 0.0 ? Math.acos(u2 / n) * s : 0);
					deltaTheta *= 57.29577951308232;

					// The sweep flag fixes the direction: flag 0 needs a negative sweep and flag 1
					// a positive one, e.g. +90 with flag 0 becomes -270.
					if (!idxSweep && deltaTheta > 0)
						deltaTheta -= 360;
					else if (idxSweep && deltaTheta < 0)
						deltaTheta += 360;

					// Java's % keeps the sign of its left operand, so the direction chosen above
					// survives.
					deltaTheta = deltaTheta % 360;
					theta = theta % 360;

					// fr is the bounding box of the unrotated ellipse around the centre.
					FloatRect fr = new FloatRect((float) (cx - fRx), (float) (cy - fRy),
							(float) (fRx * 2.0), (float) (fRy * 2.0));

					// ArcPath takes angles of points on the unrotated ellipse, while theta and
					// deltaTheta are parametric: turn both ends into such angles, same direction.
					double startAngle = Math.toDegrees(Math.atan2(fRy * Math.sin(Math.toRadians(theta)),
							fRx * Math.cos(Math.toRadians(theta))));
					// E.g. rx 2, ry 1 and a parametric 45 degrees give atan2(0.707, 1.414), about
					// 26.57 degrees. The fix-ups below restore the sweep direction when the atan2
					// difference wraps, e.g. -350 for a positive sweep becomes 10.
					double sweepAngle = Math.toDegrees(Math.atan2(fRy * Math.sin(Math.toRadians(theta + deltaTheta)),
							fRx * Math.cos(Math.toRadians(theta + deltaTheta)))) - startAngle;
					if (deltaTheta > 0 && sweepAngle < 0)
						sweepAngle += 360;
					else if (deltaTheta < 0 && sweepAngle > 0)
						sweepAngle -= 360;

					ArcPath fa = new ArcPath(fr, startAngle, sweepAngle);
					// The ellipse is drawn unrotated about its centre, then turned by the x-axis
					// rotation.
					SegmentPath arc = new SegmentPath();
					arc.addArc(fa);
					AffineTransform rotation = new AffineTransform();
					rotation.rotate((float) Math.toDegrees(xAxisRotation), PackedPoint.pack((float) cx, (float) cy));
					arc.remap(rotation);
					this.currentPath.segments.addAll(arc.segments);
					// The next arc or command starts from the requested endpoint, not from the end
					// of the computed curve.
					this.currentPoint = PackedPoint.pack((float) x2, (float) y2);
				}
				break;
			case 'z':
				// Closing returns to startPoint and hands the path to the target; the next command
				// gets a fresh path.
				this.currentPoint = this.startPoint;
				this.currentPath.closed = true;
				flushPath(this.currentPath);
				this.currentPath = null;
				break;
			default:
				context.warn(16777216,
						StringUtil.format("Path command '{0}' is unsupported and has been ignored.", commandChar));
			}
			prevMove = command == 'm';
		}

		/*
		 * Flush the last path
		 */
		flushPath(this.currentPath);
	}
}
