/*
 * Builds two affine transforms for one line feature. matrix maps its geometry, and matrixOut uses
 * the adjusted size, a single rotation rounded to a quarter turn, and shifts for negative bounds.
 * The constructor derives ratios from the requested size against the element's own size. Fit mode
 * makes the scale uniform and records a flip orientation and offset for the longer axis.
 * transformPoint and transformPoints then shift flagged points by that offset before mapping them.
 * The static helpers build frame and image matrices, round angles and combine flips through the
 * parent chain.
 */
package app.shape;

import app.core.AffineTransform;
import app.core.FloatRect;
import app.core.MathUtil;
import app.core.PackedPoint;
import app.core.PackedVector;
import app.core.Rounding;
import java.util.Objects;

public final class RenderContext
{
  public RenderContext(LineFeature paramLineFeature, long paramLong, TransformSpec paramTransformSpec)
  {
    this.element = paramLineFeature;
    // An unspecified size falls back to the element's default size.
    this.size = PackedPoint.isUnspecified(paramLong) ? this.element.getDefaultSize() : paramLong;
    this.originMatrix = paramTransformSpec.matrix;
    // For rotations that round to 90 or 270 degrees, the x and y fit factors are swapped so each
    // scale follows the rotated axis.
    long l = pickSizeOrder(paramLineFeature, paramTransformSpec.fitX, paramTransformSpec.fitY);
    this.scaleX = Float.intBitsToFloat((int)l);
    this.scaleY = PackedPoint.getY(l);
    this.angle = paramTransformSpec.angle;
    this.flipOrientation = 0;
    this.flipOffset = 0.0F;
    this.matrix = null;

    this.fitWidth = paramLineFeature.getFitWidth();
    this.fitHeight = paramLineFeature.getFitHeight();

    // properties 1984 and 1985 switch the horizontal and vertical adjustment on
    boolean hasAdjustment = ((paramLineFeature.getProperty(1984) != null) || (paramLineFeature.getProperty(1985) != null)) && paramLineFeature.hasAdjustments();
    long adjusted = this.size;
    // Adjustment also requires hasAdjustments. It subtracts the shape bounds' width or height on
    // each switched-on axis. For example, a size of 200x100 with a bounds width of 20 and only the
    // horizontal switch set gives 180x100.
    if (hasAdjustment)
    {
      FloatRect localFloatRect1 = ShapeBounds.computeBounds(ShapeBounds.readShapeData(paramLineFeature, false));
      float x = 0.0F;
      float y = 0.0F;
      if ((paramLineFeature.getProperty(1984) != null) && (((Integer)paramLineFeature.getProperty(1984)).intValue() != 0))
        x = localFloatRect1.width;
      if ((paramLineFeature.getProperty(1985) != null) && (((Integer)paramLineFeature.getProperty(1985)).intValue() != 0))
        y = localFloatRect1.height;
      if ((x != 0.0F) || (y != 0.0F))
      {
        float f3 = Float.intBitsToFloat((int)adjusted) - x;
        float f4 = PackedPoint.getY(adjusted) - y;
        adjusted = PackedPoint.pack(f3, f4);
      }
    }

    this.adjustedSize = adjusted;

    int originX = this.element.getOriginX();
    int originY = this.element.getOriginY();
    int width = this.element.getWidth();
    int height = this.element.getHeight();
    float fullWidth = width;
    float halfWidth = fullWidth * 0.5F;
    float fullHeight = height;
    float halfHeight = 0.5F * fullHeight;
    // These ratios compare the requested size with the element's own width and height.
    float ratioX = Float.intBitsToFloat((int)this.size) / fullWidth;
    float ratioY = PackedPoint.getY(this.size) / fullHeight;
    float rotation = (float)this.element.getRotation();
    float outRatioX = Float.intBitsToFloat((int)this.adjustedSize) / fullWidth;
    float outRatioY = PackedPoint.getY(this.adjustedSize) / fullHeight;
    // In fit mode both axes use the smaller ratio, and the larger axis gets extra coordinate span.
    // For example, width 100, height 50 and size 300x100 give ratios 3 and 2. That yields
    // orientation 1 and offset (3/2-1)*100 = 50, halfWidth becomes 75, and every ratio becomes 2.
    if ((this.fitWidth != 0) || (this.fitHeight != 0))
    {
      if (ratioX > ratioY)
      {
        this.flipOrientation = 1;
        this.flipOffset = (ratioX / ratioY - 1.0F) * fullWidth;
        halfWidth += this.flipOffset * 0.5F;
      }
      else
      {
        this.flipOrientation = 2;
        this.flipOffset = (ratioY / ratioX - 1.0F) * fullHeight;
        halfHeight += this.flipOffset * 0.5F;
      }
      ratioX = Math.min(ratioX, ratioY);
      ratioY = ratioX;
      outRatioX = ratioY;
      outRatioY = outRatioX;
    }
    // The steps run in this order: shift by origin, shift to centre, optional stroke shrink,
    // scale, rotate, flip, extra angle, ancestor flips, and finally shift back by the scaled half
    // extents.
    this.matrix = new AffineTransform();
    this.matrix.translate(-originX, -originY, 1);
    this.matrix.translate(-halfWidth, -halfHeight, 1);
    // The shrink is the stroke thickness over the size, rounded to 2 places, on each switched-on
    // axis. For example, thickness 2 on a width of 100 gives 0.02, so x is scaled by 0.98.
    if ((this.element.hasStroke()) && (this.element.getStroke() != null))
    {
      double d1 = this.element.getStroke().getThickness();
      float f12;
      if ((this.element.getProperty(1984) != null) && (((Integer)this.element.getProperty(1984)).intValue() != 0))
        f12 = (float)Rounding.round(d1 / Float.intBitsToFloat((int)this.size), 2);
      else
        f12 = 0.0F;
      float f13;
      if ((this.element.getProperty(1985) != null) && (((Integer)this.element.getProperty(1985)).intValue() != 0))
        f13 = (float)Rounding.round(d1 / PackedPoint.getY(this.size), 2);
      else
        f13 = 0.0F;
      if ((f12 != 0.0F) || (f13 != 0.0F))
        this.matrix.scale(1.0F - f12, 1.0F - f13, 1);
    }
    float f5 = ratioX * this.scaleX;
    float f6 = ratioY * this.scaleY;
    float f7 = outRatioX * this.scaleX;
    float f8 = outRatioY * this.scaleY;
    // The copy is taken before scaling, so matrixOut shares the centring and stroke shrink but
    // gets the output ratios.
    this.matrixOut = this.matrix.copy();
    this.matrix.scale(f5, f6, 1);
    this.matrixOut.scale(f7, f8, 1);
    this.matrix.rotate(rotation, 1);
    // matrixOut rotates once by the rounded sum. For example, rotation 30 plus angle 20 rounds 50
    // to 90. matrix instead applies both angles exactly, with the flip between them.
    this.matrixOut.rotate(roundAngle(rotation + this.angle), 1);
    applyFlipOrientation(this.element.getFlip(), this.matrix);
    applyFlipOrientation(this.element.getFlip(), this.matrixOut);
    this.matrix.rotate(this.angle, 1);

    ShapeNode parent = this.element.getParent();
    // Flips are gathered from the parent upward and applied only to matrix.
    applyAncestorFlips((Feature)(Feature.class.isInstance(parent) ? parent : null), this.matrix);
    this.matrix.translate(f5 * halfWidth, f6 * halfHeight, 1);
    this.matrixOut.translate(f7 * halfWidth, f8 * halfHeight, 1);
    FloatRect localFloatRect2 = ShapeBounds.readBounds(this.element);
    float f11 = 0.0F;
    // A negative bounds x on a switched-on axis moves matrixOut right by that amount. For example,
    // x = -5 shifts it by 5.
    if ((this.element.getProperty(1984) != null) && (((Integer)this.element.getProperty(1984)).intValue() != 0))
    {
      float f2 = localFloatRect2.x;
      if (f2 < 0.0F)
        f11 = -f2;
    }

    float f14 = 0.0F;
    if ((this.element.getProperty(1985) != null) && (((Integer)this.element.getProperty(1985)).intValue() != 0))
    {
      float f2 = localFloatRect2.y;
      if (f2 < 0.0F)
        f14 = -f2;
    }

    AffineTransform localAffineTransform = this.matrixOut;
    int k = 1;
    localAffineTransform.translate(f11, f14, 1);

    // The centre is mapped through an origin-based transform that includes left/top for non-inline
    // elements and originMatrix, and also through matrix. The x difference and the mapped y are
    // passed with the matrix-mapped point to ArcMath.offset.
    long[] arrayOfLong1 = { PackedVector.pack(halfWidth, halfHeight) };
    AffineTransform localObject = new AffineTransform();
    localObject.translate(-(float)originX, -(float)originY, 1);
    localObject.scale(ratioX, ratioY, 1);
    if (!this.element.isInline())
      localObject.translate((float)this.element.getLeft(), (float)this.element.getTop(), 1);
    localObject.concat(this.originMatrix, 1);
    localObject.mapPoints(arrayOfLong1, 1);

    long[] arrayOfLong2 = { PackedVector.pack(halfWidth, halfHeight) };
    Objects.requireNonNull(this.matrix);
    this.matrix.mapPoints(arrayOfLong2, 1);

    float f3 = Float.intBitsToFloat((int)arrayOfLong1[0]) - Float.intBitsToFloat((int)arrayOfLong2[0]);
    float f2 = PackedVector.getY(arrayOfLong1[0]);
    this.sourceOffset = ArcMath.offset(arrayOfLong2[0], f2, f3);
    // scaledSize is the requested size times the fit factors.
    f2 = Float.intBitsToFloat((int)this.size) * this.scaleX;
    f3 = PackedPoint.getY(this.size) * this.scaleY;
    this.scaledSize = PackedPoint.pack(f2, f3);

    f2 = this.element.getWidth();
    f3 = this.element.getHeight();
    // k is 1, so this condition is true exactly in fit mode. There, destSize is scaledSize divided
    // per axis by computeScale. Otherwise it is the element's width and height.
    if ((this.fitWidth == 0 && this.fitHeight == 0 ? 0 : k) != 0)
    {
      long l1 = computeScale();
      long l2 = this.scaledSize;
      f2 = Float.intBitsToFloat((int)l2) / Float.intBitsToFloat((int)l1);
      f3 = PackedPoint.getY(l2) / PackedVector.getY(l1);
    }
    this.destSize = PackedPoint.pack(f2, f3);
  }

  /**
   * Builds a frame transform from frame width and height, using the feature rotation plus the spec
   * angle and the axis-ordered fit factors.
   */
  public static AffineTransform computeFrameMatrix(Feature paramFeature, TransformSpec paramTransformSpec)
  {
    int originX = paramFeature.getOriginX();
    int originY = paramFeature.getOriginY();
    float f = (float)paramFeature.getFrameWidth();
    float f1 = (float)paramFeature.getFrameHeight();
    float f2 = f * 0.5F;
    float f3 = f1 * 0.5F;
    AffineTransform localAffineTransform = new AffineTransform();
    localAffineTransform.translate(-originX, -originY, 1);
    localAffineTransform.translate(-f2, -f3, 1);
    float f4 = (float)paramFeature.getRotation() + paramTransformSpec.angle;
    long l = pickSizeOrder(paramFeature, paramTransformSpec.fitX, paramTransformSpec.fitY);
    float f5 = Float.intBitsToFloat((int)l);
    float f6 = PackedPoint.getY(l);
    localAffineTransform.scale(f5, f6, 1);
    localAffineTransform.rotate(f4, 1);
    applyAncestorFlips(paramFeature, localAffineTransform);
    // a quarter turn swaps the half extents
    if ((Math.abs(f4 % 180.0F) == 90.0F) && (!paramFeature.isRotationLocked()) && (!(paramFeature.getParent() instanceof DrawingCanvas)) && (paramFeature.getAnchorMode() != 3))
    {
      float f7 = f3;
      f3 = f2;
      f2 = f7;
    }
    localAffineTransform.translate(f2 * f5, f3 * f6, 1);
    return localAffineTransform;
  }

  /**
   * Returns the two factors packed as x and y, swapped when the feature's rotation rounds to an
   * odd quarter turn.
   */
  public static long pickSizeOrder(Feature paramFeature, float paramFloat1, float paramFloat2)
  {
    if (isRotated90((float)paramFeature.getRotation()))
    {
      return PackedPoint.pack(paramFloat2, paramFloat1);
    }
    return PackedPoint.pack(paramFloat1, paramFloat2);
  }

  /**
   * For example, 100 rounds to 90, giving one quarter turn (odd), so the result is true. 170
   * rounds to 180, giving two quarter turns, so the result is false.
   */
  public static boolean isRotated90(float paramFloat)
  {
    int i = (int)roundAngle(paramFloat) / 90;
    return i % 2 != 0;
  }

  /**
   * Rounds to the nearest multiple of 90 by adding 45 and truncating. For example, 44 becomes 0,
   * and both 45 and 46 become 90. The result is normalized again, so 350 rounds to 360 and comes
   * back as whatever normalizeDegrees returns for 360.
   */
  public static float roundAngle(float paramFloat)
  {
    double d1 = MathUtil.normalizeDegrees(paramFloat);
    double d2 = 45.0D;
    float f = (int)(d1 + d2) / 90 * 90.0F;
    return (float)MathUtil.normalizeDegrees(f);
  }

  /**
   * Mode 0 leaves the transform unchanged, 1 mirrors x, 2 mirrors y and 3 mirrors both. Any other
   * value throws.
   */
  public static void applyFlipOrientation(int paramInt, AffineTransform paramAffineTransform)
  {
    switch (paramInt)
    {
    default:
      throw new IllegalStateException("Unknown flip orientation.");
    case 3:
      paramAffineTransform.scale(-1.0F, -1.0F, 1);
      break;
    case 2:
      paramAffineTransform.scale(1.0F, -1.0F, 1);
      break;
    case 1:
      paramAffineTransform.scale(-1.0F, 1.0F, 1);
      break;
    case 0:
    }
  }

  /**
   * Like the constructor's matrix, but without fit mode, stroke shrink or ancestor flips. When
   * paramBoolean is true, the x and y ratios are swapped, and non-inline features are then moved
   * to their left/top.
   */
  public static AffineTransform computeImageMatrix(Feature paramFeature, long paramLong, boolean paramBoolean)
  {
    int originX = paramFeature.getOriginX();
    int originY = paramFeature.getOriginY();
    int m = paramFeature.getWidth();
    int n = paramFeature.getHeight();
    float f1 = m;
    float f11 = f1 * 0.5F;
    float f2 = n;
    float f12 = 0.5F * f2;
    if (PackedPoint.isUnspecified(paramLong))
      paramLong = paramFeature.getDefaultSize();
    float f3 = Float.intBitsToFloat((int)paramLong) / f1;
    float f4 = PackedPoint.getY(paramLong) / f2;
    if (paramBoolean)
    {
      f3 = PackedPoint.getY(paramLong) / f2;
      f4 = Float.intBitsToFloat((int)paramLong) / f1;
    }
    AffineTransform localAffineTransform = new AffineTransform();
    localAffineTransform.translate(-originX, -originY, 1);
    localAffineTransform.translate(-f11, -f12, 1);
    localAffineTransform.scale(f3, f4, 1);
    localAffineTransform.rotate((float)paramFeature.getRotation(), 1);
    applyFlipOrientation(paramFeature.getFlip(), localAffineTransform);
    localAffineTransform.translate(f11 * f3, f12 * f4, 1);
    if (!paramFeature.isInline())
      localAffineTransform.translate((float)paramFeature.getLeft(), (float)paramFeature.getTop(), 1);
    return localAffineTransform;
  }

  /**
   * Flips are combined with XOR up the Feature chain, so two equal flips cancel. For example, 1^1
   * gives 0 and 1^2 gives 3. The combined value is applied once.
   */
  public static void applyAncestorFlips(Feature paramFeature, AffineTransform paramAffineTransform)
  {
    int i = 0;
    while (paramFeature != null)
    {
      i ^= paramFeature.getFlip();
      ShapeNode parent = paramFeature.getParent();
      paramFeature = (Feature)(Feature.class.isInstance(parent) ? parent : null);
    }
    applyFlipOrientation(i, paramAffineTransform);
  }

  /**
   * Applies the fit offset to flagged coordinates, then maps through matrixOut when paramBoolean
   * is true and through matrix otherwise.
   */
  public final long transformPoint(long paramLong, EdgeFlags paramEdgeFlags, boolean paramBoolean)
  {
    if (this.flipOrientation != 0)
      paramLong = adjustForFlip(paramLong, paramEdgeFlags);
    AffineTransform localAffineTransform;
    if (!paramBoolean)
      localAffineTransform = this.matrix;
    else
      localAffineTransform = this.matrixOut;
    return localAffineTransform.mapPoint(paramLong);
  }

  /**
   * The flags array must be at least as long as the points array whenever a flip orientation is
   * set. Points are always mapped through matrix, in place.
   */
  public final void transformPoints(long[] paramArrayOfLong, EdgeFlags[] paramArrayOfEdgeFlags)
  {
    int i;
    if (this.flipOrientation != 0)
      for (i = 0; i < paramArrayOfLong.length; i++)
        paramArrayOfLong[i] = adjustForFlip(paramArrayOfLong[i], paramArrayOfEdgeFlags[i]);
    Objects.requireNonNull(this.matrix);
    this.matrix.mapPoints(paramArrayOfLong, paramArrayOfLong.length);
  }

  /**
   * Orientation 1 adds the offset to x only for points flagged affectsX. Any other non-zero
   * orientation adds it to y only for points flagged affectsY.
   */
  public final long adjustForFlip(long paramLong, EdgeFlags paramEdgeFlags)
  {
    float f1 = Float.intBitsToFloat((int)paramLong);
    float f2 = PackedVector.getY(paramLong);
    if (this.flipOrientation == 1)
    {
      if (paramEdgeFlags.affectsX)
        f1 += this.flipOffset;
    }
    else if (paramEdgeFlags.affectsY)
      f2 += this.flipOffset;
    return PackedVector.pack(f1, f2);
  }

  /**
   * Per-axis ratios of size to element size are made uniform in fit mode and multiplied by the fit
   * factors. A zero factor becomes 1 so the constructor's division stays finite. For example, size
   * 200x100 on a 100x100 element with factors 1 and 1 gives 2 and 1 normally, or 1 and 1 in fit
   * mode.
   */
  public final long computeScale()
  {
    LineFeature localFeature = this.element;
    long l = this.size;
    int i = localFeature.getWidth();
    int j = localFeature.getHeight();

    float f2 = Float.intBitsToFloat((int)l) / i;
    float f4 = PackedPoint.getY(l) / j;

    if ((localFeature.getFitWidth() != 0) || (localFeature.getFitHeight() != 0))
    {
      f2 = Math.min(f2, f4);
      f4 = f2;
    }

    f2 *= this.scaleX;
    float f3 = f4 * this.scaleY;
    if (f2 == 0.0F)
      f2 = 1.0F;
    if (f3 == 0.0F)
      f3 = 1.0F;

    return PackedVector.pack(f2, f3);
  }

  /**
   * Only in fit mode, a flagged axis moves by destSize minus the element's size on that axis.
   */
  public final long adjustForOffset(long paramLong, EdgeFlags paramEdgeFlags)
  {
    float f1 = Float.intBitsToFloat((int)paramLong);
    float f2 = PackedVector.getY(paramLong);
    long l = this.destSize;
    float f3 = Float.intBitsToFloat((int)l);
    float f4 = PackedPoint.getY(l);
    float f5;
    if ((this.fitWidth != 0) || (this.fitHeight != 0))
    {
      if (paramEdgeFlags.affectsX)
      {
        f5 = f3 - this.element.getWidth();
        f1 += f5;
      }
      if (paramEdgeFlags.affectsY)
      {
        f5 = f4 - this.element.getHeight();
        f2 += f5;
      }
    }
    return PackedVector.pack(f1, f2);
  }

  public AffineTransform auxMatrix;
  public LineFeature element;
  public long size = 0L;
  public long adjustedSize = 0L;
  public AffineTransform originMatrix;
  public float scaleX;
  public float scaleY;
  public float angle;
  public AffineTransform matrix;
  /**
   * Result of ArcMath.offset computed in the constructor.
   */
  public long sourceOffset = 0L;
  public int fitWidth;
  public int fitHeight;
  /**
   * 0 when no fit mode is set, 1 when the extra span is on x, and 2 when it is on y.
   */
  public int flipOrientation;
  /**
   * Extra coordinate span added to the longer axis in fit mode.
   */
  public float flipOffset;
  public long destSize = 0L;
  public AffineTransform matrixOut;
  public long scaledSize = 0L;
}
